/*
 * Makes the local player report the main hand as its used hand while an offhand spear charge is
 * active and the use key is held. Code that asks for the used hand then sees the main-hand item
 * instead. In every other case the vanilla answer is returned.
 */
package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import mitarel.spearwork.SpearworkPlayer;

@Mixin(LocalPlayer.class)
public class LocalPlayerDualUseMixin {

    @Inject(method = "getUsedItemHand", at = @At("HEAD"), cancellable = true)
    private void overrideGetUsedItemHand(CallbackInfoReturnable<InteractionHand> cir) {
        LocalPlayer self = (LocalPlayer)(Object)this;
        if (self instanceof SpearworkPlayer sp) {
            // Both conditions are needed: charging alone keeps the vanilla answer, so releasing
            // the use key mid-charge restores it.
            if (sp.spearwork$isChargingOffhandSpear() && Minecraft.getInstance().options.keyUse.isDown()) {
                cir.setReturnValue(InteractionHand.MAIN_HAND);
            }
        }
    }
}
