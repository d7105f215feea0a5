/*
 * Lets render code read the charge and recoil tick counts smoothed between client ticks for a
 * given partial tick.
 */
package mitarel.spearwork;

public interface SpearworkChargeDisplay {
    float spearwork$getSmoothedOffhandChargeTicks(float partialTick);
    float spearwork$getSmoothedRecoilTicks(float partialTick);
}
