// Minecraft stand-in (see README): the client's game mode: block breaking, item use and attacks, each acted on the
// local player and, on the server's next tick, on its server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private int sequence;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean startDestroyBlock(BlockPos pos, Direction direction) {
        destroyBlockPos = pos;
        destroyProgress = 0.0F;
        return true;
    }

    public boolean continueDestroyBlock(BlockPos pos, Direction direction) {
        if (!pos.equals(destroyBlockPos)) {
            return startDestroyBlock(pos, direction);
        }
        // Minecraft adds the block's destroy speed here and breaks the block at full progress.
        // This stub adds a fixed 0.1 with no limit.
        destroyProgress += 0.1F;
        return true;
    }

    public float getDestroyProgress() {
        return destroyProgress;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        MinecraftServer server = minecraft.getSingleplayerServer();
        startPrediction(minecraft.level, sequence -> server.execute(
                () -> server.player.getItemInHand(hand).use(server.level, server.player, hand)));
        return player.getItemInHand(hand).use(player.level(), player, hand);
    }

    public void releaseUsingItem(Player player) {
        MinecraftServer server = minecraft.getSingleplayerServer();
        server.execute(server.player::releaseUsingItem);
        player.releaseUsingItem();
    }

    /**
     * Minecraft also attacks with the local player and resets its attack strength. This stub only
     * queues the server player's attack.
     */
    public void attack(Player player, Entity target) {
        MinecraftServer server = minecraft.getSingleplayerServer();
        server.execute(() -> server.player.attack(target));
    }

    private void startPrediction(ClientLevel level, PredictiveAction action) {
        action.predict(++sequence);
    }
}
