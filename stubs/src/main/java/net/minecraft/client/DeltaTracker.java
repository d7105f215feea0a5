// Minecraft stand-in (see README): the partial tick of the frame being drawn.
package net.minecraft.client;

public class DeltaTracker {
    float partialTick;

    /**
     * runsNormally is ignored here; Minecraft's tracker uses it when game time is frozen.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
