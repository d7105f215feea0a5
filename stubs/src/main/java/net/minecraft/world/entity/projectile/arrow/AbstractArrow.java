// Minecraft stand-in (see README): a projectile that a player picks up by touching it.
package net.minecraft.world.entity.projectile.arrow;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    /** Who may pick the projectile up; no player here has infinite materials, so only ALLOWED gives the item. */
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public Pickup pickup = Pickup.ALLOWED;
    private final ItemStack pickupItemStack;

    protected AbstractArrow(Level level, double x, double y, double z, ItemStack pickupItemStack) {
        super(level);
        setPos(x, y, z);
        this.pickupItemStack = pickupItemStack.copy();
    }

    protected ItemStack getPickupItem() {
        return pickupItemStack.copy();
    }

    protected boolean tryPickup(Player player) {
        return pickup == Pickup.ALLOWED && player.getInventory().add(getPickupItem());
    }

    public void playerTouch(Player player) {
        // Picked up even in flight; Minecraft needs the projectile stuck in the ground.
        if (!isRemoved() && tryPickup(player)) {
            discard();
        }
    }

    @Override
    public void tick() {
        for (Entity entity : List.copyOf(level().getEntities())) {
            if (entity instanceof Player player && distanceTo(player) < 1.0) {
                playerTouch(player);
            }
        }
    }
}
