// Minecraft stand-in (see README): a thrown trident.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z, stack);
    }
}
