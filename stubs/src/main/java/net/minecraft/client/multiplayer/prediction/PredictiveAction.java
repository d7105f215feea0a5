// Minecraft stand-in (see README): an action the client predicts and the server carries out.
package net.minecraft.client.multiplayer.prediction;

public interface PredictiveAction {
    void predict(int sequence);
}
