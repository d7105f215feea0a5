// Minecraft stand-in (see README): the integrated server's level; it keeps the damage events that the client has not
// received yet.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Each hurt entity with its damage source, in order, until the client takes them. */
    public final List<Map.Entry<Entity, DamageSource>> damageEvents = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /**
     * Queued here, where Minecraft sends a packet.
     */
    public void broadcastDamageEvent(Entity entity, DamageSource source) {
        damageEvents.add(Map.entry(entity, source));
    }
}
