/*
 * Keeps client-only smoothed counters for the offhand charge and the recoil animations. They are
 * advanced once per tick, after `LocalPlayer.tick` finishes, and exposed through
 * `SpearworkChargeDisplay` so renderers can interpolate per frame. Charge counts whole ticks since
 * the charge began. Recoil snaps to the value in `SpearworkPlayer` when that value rises, then
 * decays locally.
 */
package mitarel.spearwork.client.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;
import mitarel.spearwork.client.SpearworkChargeDisplay;

@Mixin(LocalPlayer.class)
public class LocalPlayerOffhandChargeSmoothMixin implements SpearworkChargeDisplay {

    @Unique private float spearwork$smoothedChargeTicks;
    /**
     * Charging flag from the previous tick, used to spot the first tick of a new charge.
     */
    @Unique private boolean spearwork$wasChargingOffhand;
    @Unique private float spearwork$smoothedRecoilTicks;
    /**
     * Recoil value before the latest decay step; it is the start point for interpolation.
     */
    @Unique private float spearwork$prevSmoothedRecoilTicks;
    /**
     * Last recoil value read from `SpearworkPlayer`. Comparing against it detects a new recoil
     * rather than one that is still holding.
     */
    @Unique private int spearwork$lastKnownRecoilTicks;

    @Inject(method = "tick", at = @At("TAIL"))
    private void spearwork$advanceSmoothedCharge(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer)(Object)this;
        if (!(self instanceof SpearworkPlayer sp)) return;

        // Charge smoothing
        boolean charging = sp.spearwork$isChargingOffhandSpear();
        if (charging) {
            // The first charging tick resets the count to 0, so the following ticks read 1, 2, 3
            // and so on.
            if (!spearwork$wasChargingOffhand) {
                spearwork$smoothedChargeTicks = 0.0f;
            } else {
                // Advance by one tick while the charge continues.
                spearwork$smoothedChargeTicks += 1.0f;
            }
        } else {
            spearwork$smoothedChargeTicks = 0.0f;
        }
        spearwork$wasChargingOffhand = charging;

        // Detect new recoil start: authoritative value jumped up and is positive.
        int authoritativeRecoil = sp.spearwork$getRecoilTicks();
        // Only a rise triggers a snap. For example, 0 to 10 sets both values to 10. If the value
        // stays at 10 or falls, the local decay is left alone.
        if (authoritativeRecoil > spearwork$lastKnownRecoilTicks && authoritativeRecoil > 0) {
            spearwork$smoothedRecoilTicks = authoritativeRecoil;
            spearwork$prevSmoothedRecoilTicks = authoritativeRecoil;
        }
        spearwork$lastKnownRecoilTicks = authoritativeRecoil;

        // Decay smoothed recoil toward 0 by 1.5 per tick.
        spearwork$prevSmoothedRecoilTicks = spearwork$smoothedRecoilTicks;
        // Starting from 10, successive ticks give 8.5, 7, 5.5, 4, 2.5, 1 and then 0. The floor
        // stops the value going negative.
        spearwork$smoothedRecoilTicks = Math.max(
                0.0f,
                spearwork$smoothedRecoilTicks - 1.5f
        );
    }

    @Override
    public float spearwork$getSmoothedOffhandChargeTicks(float partialTicks) {
        // No clamp is applied. When not charging the count is 0, so this returns just
        // `partialTicks`, a value from 0 to 1.
        return spearwork$smoothedChargeTicks + partialTicks;
    }

    @Override
    public float spearwork$getSmoothedRecoilTicks(float partialTicks) {
        // Linear interpolation from the previous value to the current one. For example, with
        // previous 10, current 8.5 and `partialTicks` 0.5, it returns 9.25.
        return spearwork$prevSmoothedRecoilTicks
                + (spearwork$smoothedRecoilTicks - spearwork$prevSmoothedRecoilTicks) * partialTicks;
    }
}
