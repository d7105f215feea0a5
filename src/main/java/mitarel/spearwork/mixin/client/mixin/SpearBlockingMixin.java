/*
 * Keeps the use key and item use in step when a spear and a blocking item share the hands. Before
 * each keybind pass, the latch spearwork$shieldReleased makes sure an item in use is released only
 * once per key release. The latch resets when the key is pressed again or the hand setup changes.
 * Inside the keybind pass, every isUsingItem check is redirected so that, with a spear in the main
 * hand, only main-hand use counts.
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

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

@Mixin(Minecraft.class)
public class SpearBlockingMixin {

    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Shadow public LocalPlayer player;
    @Shadow public Options options;
    @Shadow public MultiPlayerGameMode gameMode;

    @Unique
    private boolean spearwork$shieldReleased = false;

    @Unique
    private boolean spearwork$isChargingOffhandSpear() {
        if (player instanceof SpearworkPlayer sp) {
            return sp.spearwork$isChargingOffhandSpear();
        }
        return false;
    }

    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void releaseShieldOnSpearHold(CallbackInfo ci) {
        if (player == null) return;
        if (gameMode == null) return;

        // With a spear in the main hand, any use in progress is released here once when the key
        // goes up. The redirect below keeps off-hand use out of the keybind code's own checks.
        if (player.getMainHandItem().is(SPEARS)) {
            boolean rightClickDown = options.keyUse.isDown();
            if (!rightClickDown && player.isUsingItem() && !spearwork$shieldReleased) {
                gameMode.releaseUsingItem(player);
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                spearwork$shieldReleased = false;
            }
        } else if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS) && spearwork$isChargingOffhandSpear()) {
            boolean rightClickDown = options.keyUse.isDown();
            if (!rightClickDown && !spearwork$shieldReleased) {
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                spearwork$shieldReleased = false;
            }
        } else if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS)) {
            boolean rightClickDown = options.keyUse.isDown();
            // When not charging, only a main-hand use is released; the latch also clears whenever
            // nothing is in use.
            if (!rightClickDown && player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND && !spearwork$shieldReleased) {
                gameMode.releaseUsingItem(player);
                spearwork$shieldReleased = true;
            } else if (rightClickDown) {
                spearwork$shieldReleased = false;
            } else if (!player.isUsingItem()) {
                spearwork$shieldReleased = false;
            }
        } else {
            spearwork$shieldReleased = false;
        }
    }

    @Redirect(method = "handleKeybinds", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;isUsingItem()Z"))
    private boolean redirectIsUsingItem(LocalPlayer instance) {
        // With a spear in the main hand this returns true only for main-hand use, so a raised
        // off-hand shield reads as false. Any other setup gets the real value.
        if (instance.getMainHandItem().is(SPEARS)) {
            if (instance.isUsingItem() && instance.getUsedItemHand() == InteractionHand.MAIN_HAND) {
                return true;
            }
            return false;
        }
        return instance.isUsingItem();
    }
}
