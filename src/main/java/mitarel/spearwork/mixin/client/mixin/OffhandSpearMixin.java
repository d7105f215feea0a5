/*
 * Drives an offhand spear charge from the attack key when the main hand holds a blocking item and
 * the offhand holds a spear-tagged item. Each keybind pass checks this loadout, starts a charge
 * once per press, and ends it on release or death. While charging, it mirrors the use key to the
 * server as shield-block on/off packets. Charge state lives on the player through SpearworkPlayer,
 * while the per-press latch and the last sent block state live on this Minecraft mixin. The local
 * player's using-item flags are set through an accessor so the client marks the right hand as in
 * use.
 */
package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import mitarel.spearwork.SpearworkPlayer;
import mitarel.spearwork.mixin.client.mixin.accessor.LocalPlayerAccessor;
import mitarel.spearwork.network.ServerboundOffhandWeaponChargePacket;
import mitarel.spearwork.network.ServerboundOffhandWeaponReleasePacket;
import mitarel.spearwork.network.ServerboundShieldBlockPacket;

@Mixin(value = Minecraft.class, priority = 1100)
public class OffhandSpearMixin {

    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Shadow public LocalPlayer player;
    @Shadow public Options options;
    @Shadow public MultiPlayerGameMode gameMode;

    /**
     * Latch set when a charge begins and cleared only when the attack key is up, so holding the
     * key after a charge ends cannot restart one until the key is pressed again.
     */
    @Unique private boolean spearwork$sentOffhandChargeThisPress = false;
    /**
     * Encodes the last block state sent: 1 for blocking, 0 for not, and -1 for nothing sent yet.
     * Resetting to -1 forces the next sync to send.
     */
    @Unique private byte spearwork$lastShieldBlockSent = -1;

    @Unique
    private boolean spearwork$hasShieldMainHand() {
        if (player == null) return false;
        return player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS);
    }

    @Unique
    private boolean spearwork$hasSpearOffhand() {
        if (player == null) return false;
        return player.getOffhandItem().is(SPEARS);
    }

    @Unique
    private boolean spearwork$isChargingOffhandSpear() {
        // Players without the SpearworkPlayer interface are treated as never charging.
        if (player instanceof SpearworkPlayer sp) return sp.spearwork$isChargingOffhandSpear();
        return false;
    }

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void spearwork$offhandSpearKeybinds(CallbackInfo ci) {
        if (player == null || gameMode == null) return;

        // Losing either item ends any active charge and clears both the latch and the block state,
        // so the next valid press starts fresh.
        if (!spearwork$hasShieldMainHand() || !spearwork$hasSpearOffhand()) {
            if (spearwork$isChargingOffhandSpear()) spearwork$stopCharge();
            spearwork$sentOffhandChargeThisPress = false;
            spearwork$lastShieldBlockSent = -1;
            return;
        }

        ItemStack offHand = player.getOffhandItem();

        if (!options.keyAttack.isDown()) {
            spearwork$sentOffhandChargeThisPress = false;
        } else if (!player.getCooldowns().isOnCooldown(offHand)
                && !spearwork$isChargingOffhandSpear()
                && !spearwork$sentOffhandChargeThisPress) {
            spearwork$sentOffhandChargeThisPress = true;
            spearwork$beginOffhandCharge();
        }

        if (!spearwork$isChargingOffhandSpear()) return;

        // A release or death ends the charge before any block sync runs for this pass.
        if (player.isDeadOrDying() || !options.keyAttack.isDown()) {
            spearwork$stopCharge();
            return;
        }

        // On the first pass with the use key up, begin leaves -1 stored, so this sends an explicit
        // block-off packet. With the use key held, begin already stored 1 and nothing is resent.
        spearwork$syncShieldBlockWhileCharging();
    }

    /**
     * When the player holds a shield in the mainhand and a spear in the offhand,
     * the attack key is handled by the offhand-spear flow in handleKeybinds, so
     * vanilla's startAttack is cancelled.
     */
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void spearwork$suppressVanillaAttackForOffhandSpear(CallbackInfoReturnable<Boolean> cir) {
        // The attack is cancelled whenever the loadout is held, even when no charge starts, such
        // as while the spear is on cooldown.
        if (player == null || gameMode == null) return;
        if (spearwork$hasShieldMainHand() && spearwork$hasSpearOffhand()) {
            cir.setReturnValue(false);
        }
    }

    @Unique
    private void spearwork$beginOffhandCharge() {
        LocalPlayerAccessor playerAccessor = (LocalPlayerAccessor) player;
        // Clearing the stored state first means a press with the use key up is settled by the
        // following sync.
        spearwork$lastShieldBlockSent = -1;

        if (options.keyUse.isDown()) {
            // The block packet is sent before the charge packet, so the server gets the block
            // state first.
            ClientPacketDistributor.sendToServer(new ServerboundShieldBlockPacket(true));
            spearwork$lastShieldBlockSent = 1;
        }

        ClientPacketDistributor.sendToServer(ServerboundOffhandWeaponChargePacket.INSTANCE);

        if (player instanceof SpearworkPlayer sp) {
            // The animation counter restarts at zero for each new charge.
            sp.spearwork$setChargingOffhandSpear(true);
            sp.spearwork$setOffhandChargeAnimTicks(0);
        }

        // The hand marked as in use follows the use key: the main hand when blocking, otherwise
        // the offhand.
        if (options.keyUse.isDown()) {
            playerAccessor.setStartedUsingItem(true);
            playerAccessor.setUsingItemHand(InteractionHand.MAIN_HAND);
        } else {
            playerAccessor.setStartedUsingItem(true);
            playerAccessor.setUsingItemHand(InteractionHand.OFF_HAND);
        }
    }

    @Unique
    private void spearwork$syncShieldBlockWhileCharging() {
        boolean wantBlock = options.keyUse.isDown();
        byte encoded = wantBlock ? (byte) 1 : (byte) 0;
        // Packets go out only when the use key state changes, not on every pass.
        if (spearwork$lastShieldBlockSent == encoded) return;
        spearwork$lastShieldBlockSent = encoded;

        ClientPacketDistributor.sendToServer(new ServerboundShieldBlockPacket(wantBlock));

        LocalPlayerAccessor playerAccessor = (LocalPlayerAccessor) player;
        // The using-item flags are updated together with the packet so the local hand matches what
        // was sent.
        playerAccessor.setStartedUsingItem(true);
        playerAccessor.setUsingItemHand(wantBlock ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    @Unique
    private void spearwork$stopCharge() {
        // Stop can be reached from the loadout check, which has already tested these, but it
        // guards again itself.
        if (player == null || gameMode == null) return;

        // Block-off always goes before release, and -1 is stored so any later charge resends its
        // block state.
        ClientPacketDistributor.sendToServer(new ServerboundShieldBlockPacket(false));
        spearwork$lastShieldBlockSent = -1;

        ClientPacketDistributor.sendToServer(ServerboundOffhandWeaponReleasePacket.INSTANCE);

        LocalPlayerAccessor playerAccessor = (LocalPlayerAccessor) player;
        // Only the started flag is cleared; the using hand is left as it was.
        playerAccessor.setStartedUsingItem(false);

        if (player instanceof SpearworkPlayer sp) {
            sp.spearwork$setChargingOffhandSpear(false);
            sp.spearwork$setOffhandChargeAnimTicks(0);
        }
    }
}
