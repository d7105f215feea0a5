package mitarel.spearwork.client.mixin;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkConfig;
import mitarel.spearwork.SpearworkPlayer;

/**
 * Routes right-click to the offhand shield when the dual-use layout is held, and blocks a second
 * use while a mainhand shield is raised.
 */
@Mixin(Minecraft.class)
public class SpearUseItemMixin {
    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    /**
     * Reads player directly, so callers check it for null first.
     */
    private boolean spearwork$mainHandQualifies() {
        final SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
        return player.getMainHandItem().is(SPEARS)
                || !config.restrictDualUseToSpears;
    }

    @Shadow private MultiPlayerGameMode gameMode;
    @Shadow public LocalPlayer player;
    @Shadow private int rightClickDelay;

    /**
     * With a shield in the mainhand and a spear in the offhand, cancels further use while the shield
     * is raised and no offhand charge is running. With a shield in the offhand, uses the offhand item
     * instead of the mainhand one when not aiming at an entity or block.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void suppressSpearOnShieldHold(CallbackInfo ci) {
        if (player == null || gameMode == null) return;

        // Checked first and always returns, so this layout never reaches the offhand redirect
        // below.
        if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS)) {
            // Shield in mainhand + spear in offhand
            boolean charging = player instanceof SpearworkPlayer sp && sp.spearwork$isChargingOffhandSpear();
            // During an offhand charge, vanilla use continues.
            if (!charging && player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND) {
                ci.cancel();
            }
            return;
        }

        if (!spearwork$mainHandQualifies()) return;

        ItemStack offhand = player.getOffhandItem();

        if (offhand.get(DataComponents.BLOCKS_ATTACKS) == null) return;

        final Minecraft mc = (Minecraft) (Object) this;
        final HitResult hit = mc.hitResult;

        // Entity and block targets are left to the regular use handling
        if (hit != null && hit.getType() == HitResult.Type.ENTITY) return;
        if (hit != null && hit.getType() == HitResult.Type.BLOCK) return;

        // On cooldown or mid-use, nothing is used, but the cancel below still runs, so the
        // mainhand item is never used on a miss.
        if (!player.getCooldowns().isOnCooldown(offhand) && !player.isUsingItem()) {
            // Move operation to offhand
            InteractionResult result = gameMode.useItem(player, InteractionHand.OFF_HAND);
            // Only swing when the result asks the client to swing.
            if (result instanceof InteractionResult.Success success
                    && success.swingSource() == InteractionResult.SwingSource.CLIENT) {
                player.swing(InteractionHand.OFF_HAND);
            }
        }

        ci.cancel();
    }

    /**
     * With a shield in the offhand, mainhand use is redirected to the offhand item.
     */
    @Redirect(method = "startUseItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;useItem(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;"))
    private InteractionResult redirectItemUseToShield(MultiPlayerGameMode instance, Player user, InteractionHand hand) {
        // Reached only for entity or block targets, or layouts the HEAD hook let through.
        if(player == null || !spearwork$mainHandQualifies()) return instance.useItem(user, hand);

        ItemStack offhand = player.getOffhandItem();
        if(offhand.get(DataComponents.BLOCKS_ATTACKS) == null) return instance.useItem(user, hand);

        // We are in a shield context, redirect mainhand to offhand
        if(hand == InteractionHand.MAIN_HAND) {
            if(!player.getCooldowns().isOnCooldown(offhand) && !player.isUsingItem()) {
                return instance.useItem(user, InteractionHand.OFF_HAND);
            }
            // Shield on cooldown or already in use: nothing happens, and the mainhand item is not
            // used either.
            return InteractionResult.PASS;
        } else {
            // The offhand call passes so the shield, already used through the mainhand call, is
            // not used twice.
            return InteractionResult.PASS;
        }
    }
}
