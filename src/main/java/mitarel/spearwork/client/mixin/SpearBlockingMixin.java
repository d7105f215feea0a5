/*
 * Runs on the client at the start of each keybind pass. It handles letting go of right-click when
 * a spear-tagged item (or any item, with the restriction off) is paired with a blocking item in
 * the other hand. The HEAD inject matches the hand layout, then compares the use key with the
 * player's use state and a per-client latch, so a release fires at most once per key-up. The
 * redirect changes what every isUsingItem call inside handleKeybinds sees for the mainhand item
 * plus offhand shield layout.
 */
package mitarel.spearwork.client.mixin;

import me.shedaniel.autoconfig.AutoConfig;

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

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkConfig;
import mitarel.spearwork.SpearworkPlayer;

@Mixin(Minecraft.class)
public class SpearBlockingMixin {
    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Shadow public LocalPlayer player;
    @Shadow public Options options;
    @Shadow public MultiPlayerGameMode gameMode;

    /**
     * Latch set once a release has fired (or been recorded) for the current key-up, so later
     * passes do not repeat it. It is cleared whenever the use key is down or no known layout
     * matches.
     */
    @Unique
    private boolean spearwork$shieldReleased = false;

    /**
     * Returns the synced flag telling whether the player is charging a spear in the offhand.
     */
    @Unique
    private boolean spearwork$isChargingOffhandSpear() {
        // Players without the synced data are treated as never charging.
        if (player instanceof SpearworkPlayer sp) {
            return sp.spearwork$isChargingOffhandSpear();
        }
        return false;
    }

    /**
     * Releases the shield once right-click is let go while a spear and a shield are held together.
     */
    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void releaseShieldOnSpearHold(CallbackInfo ci) {
        // Nothing to do until both a player and a game mode exist.
        if (player == null || gameMode == null) return;

        // Config is read on every pass, so a change to restrictDualUseToSpears applies on the next
        // pass.
        SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
        boolean mainHandQualifies = player.getMainHandItem().is(SPEARS)
                || !config.restrictDualUseToSpears;

        // Spear (or any item, if unrestricted) in mainhand + shield in offhand
        if (mainHandQualifies && player.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS)) {
            final boolean rightClickDown = options.keyUse.isDown();
            // Fires only on the first pass after the key goes up while an item is still in use;
            // the latch blocks the passes after it.
            if (!rightClickDown && player.isUsingItem() && !spearwork$shieldReleased) {
                // Player let go of right-click while blocking — release the shield
                gameMode.releaseUsingItem(player);
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                // Player is holding right-click — reset so next release fires the event
                spearwork$shieldReleased = false;
            }
            return;
        }

        // The charging flag is the server's synced value, so this branch only records key-ups and
        // never releases, leaving the offhand charge running.
        if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS)
                && spearwork$isChargingOffhandSpear()) {
            // Shield in mainhand + spear charging in offhand: track the key state without calling releaseUsingItem.
            final boolean rightClickDown = options.keyUse.isDown();
            if (!rightClickDown && !spearwork$shieldReleased) {
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                spearwork$shieldReleased = false;
            }
            return;
        }

        // Shield in mainhand + spear in offhand
        if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS)) {
            final boolean rightClickDown = options.keyUse.isDown();
            // Only a mainhand use, the raised shield in this layout, is released here; an offhand
            // use is left alone.
            if (!rightClickDown && player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND && !spearwork$shieldReleased) {
                gameMode.releaseUsingItem(player);
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                spearwork$shieldReleased = false;
            } else if (!player.isUsingItem()) {
                spearwork$shieldReleased = false;
            }
            return;
        }

        // No layout matched; clearing here keeps a stale latch from swallowing the first release
        // after the player changes items.
        spearwork$shieldReleased = false;
    }

    /**
     * Every isUsingItem call in handleKeybinds gets this result instead of the real one. For a
     * qualifying mainhand item with a blocking offhand item, it reports true only for a mainhand
     * use. With the shield raised in the offhand, getUsedItemHand is OFF_HAND, so handleKeybinds
     * sees false.
     */
    @Redirect(method = "handleKeybinds", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;isUsingItem()Z"))
    private boolean redirectIsUsingItem(LocalPlayer instance) {
        final SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
        final boolean mainHandQualifies = instance.getMainHandItem().is(SPEARS)
                || !config.restrictDualUseToSpears;

        if (mainHandQualifies && instance.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS)) {
            if (!instance.isUsingItem() || instance.getUsedItemHand() != InteractionHand.MAIN_HAND) return false;
        } else {
            return instance.isUsingItem();
        }

        return true;
    }
}
