package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkChargeDisplay;
import mitarel.spearwork.SpearworkPlayer;

/**
 * Advances LocalPlayer.spearwork$smoothedChargeTicks once per client tick.
 * Also tracks the recoil counter and decays a smoothed copy of it for rendering.
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerOffhandChargeSmoothMixin implements SpearworkChargeDisplay {

    @Unique private float   spearwork$smoothedChargeTicks;
    @Unique private boolean spearwork$wasChargingOffhand;
    @Unique private float   spearwork$smoothedRecoilTicks;
    @Unique private float   spearwork$prevSmoothedRecoilTicks;
    @Unique private int     spearwork$lastKnownRecoilTicks;

    /**
     * Runs at the end of the vanilla tick, once per client tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void spearwork$advanceSmoothedCharge(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer)(Object)this;
        if (!(self instanceof SpearworkPlayer sp)) return;

        boolean charging = sp.spearwork$isChargingOffhandSpear();
        if (charging) {
            // The first charging tick starts at zero. The count then grows by one per tick, and
            // any non-charging tick resets it.
            if (!spearwork$wasChargingOffhand) {
                spearwork$smoothedChargeTicks = 0f;
            } else {
                spearwork$smoothedChargeTicks += 1.0f;
            }
        } else {
            spearwork$smoothedChargeTicks = 0f;
        }
        spearwork$wasChargingOffhand = charging;

        // Snap the smoothed recoil to the authoritative value whenever it rises,
        // otherwise decay it by a fixed step each tick.
        int authoritativeRecoil = sp.spearwork$getRecoilTicks();
        // Only a rise snaps the smoothed value. Equal or falling authoritative values leave the
        // local decay running.
        if (authoritativeRecoil > spearwork$lastKnownRecoilTicks && authoritativeRecoil > 0) {
            // recoil counter just reset — new attack just started, snap to full
            spearwork$smoothedRecoilTicks      = authoritativeRecoil;
            spearwork$prevSmoothedRecoilTicks  = authoritativeRecoil;
        }
        spearwork$lastKnownRecoilTicks = authoritativeRecoil;
        spearwork$prevSmoothedRecoilTicks = spearwork$smoothedRecoilTicks;
        // Decay is 1.5 per tick, so a recoil of 10 goes 8.5, 7, 5.5, 4, 2.5, 1, 0 and clears in 7
        // ticks.
        spearwork$smoothedRecoilTicks = Math.max(0f, spearwork$smoothedRecoilTicks - 1.5f);
    }

    @Override
    public float spearwork$getSmoothedOffhandChargeTicks(float partialTick) {
        // Adds the partial tick so the value rises smoothly between ticks. For example, 4 ticks at
        // partialTick 0.5 gives 4.5.
        return spearwork$smoothedChargeTicks + partialTick;
    }

    @Override
    public float spearwork$getSmoothedRecoilTicks(float partialTick) {
        // Linear blend between the last two tick values: partialTick 0 gives prev, 1 gives
        // current.
        return spearwork$prevSmoothedRecoilTicks
                + (spearwork$smoothedRecoilTicks - spearwork$prevSmoothedRecoilTicks) * partialTick;
    }
}
