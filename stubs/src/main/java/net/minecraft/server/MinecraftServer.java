// Minecraft stand-in (see README): the integrated server: one level, one player, tasks run on its tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = level.addFreshEntity(new ServerPlayer(this, level));
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        for (Entity entity : List.copyOf(level.getEntities())) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }
}
