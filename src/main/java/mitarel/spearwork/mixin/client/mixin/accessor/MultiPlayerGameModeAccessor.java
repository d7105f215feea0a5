/*
 * Lets other code call the private startPrediction method of MultiPlayerGameMode with a client
 * level and a predictive action.
 */
package mitarel.spearwork.mixin.client.mixin.accessor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MultiPlayerGameMode.class)
public interface MultiPlayerGameModeAccessor {

    /**
     * Mixin supplies this method's body at load time, passing both arguments unchanged to the
     * named target method.
     */
    @Invoker("startPrediction")
    void invokeStartPrediction(ClientLevel level, PredictiveAction action);
}
