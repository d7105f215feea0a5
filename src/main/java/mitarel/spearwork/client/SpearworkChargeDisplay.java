package mitarel.spearwork.client;

/**
 * Client-side smoothed (per-frame, interpolated) values for the offhand spear charge
 * and recoil animations. Implemented on {@link net.minecraft.client.player.LocalPlayer}.
 */
public interface SpearworkChargeDisplay {
    /** Smoothed charge ticks, interpolated for partial ticks. */
    float spearwork$getSmoothedOffhandChargeTicks(float partialTicks);

    /** Smoothed recoil animation ticks, interpolated for partial ticks. */
    float spearwork$getSmoothedRecoilTicks(float partialTicks);
}
