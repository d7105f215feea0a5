package mitarel.spearwork.client.mixin.accessor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Provides access to MultiPlayerGameMode methods and fields not already exposed by the game.
 */
@Mixin(MultiPlayerGameMode.class)
public interface MultiPlayerGameModeAccessor {
    /**
     * Lets callers run startPrediction with their own level and predictive action.
     */
    @Invoker("startPrediction")
    void invokeStartPrediction(ClientLevel level, PredictiveAction predictiveAction);
}
