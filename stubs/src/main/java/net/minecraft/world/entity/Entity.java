// Minecraft stand-in (see README): an entity in a level, with its synced data.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns a double; Minecraft's version returns a float.
     */
    public double distanceTo(Entity other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /**
     * Does nothing here; Minecraft's entity tick runs base updates such as fire and portal
     * handling.
     */
    public void tick() {
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.getEntities().remove(this);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }
}
