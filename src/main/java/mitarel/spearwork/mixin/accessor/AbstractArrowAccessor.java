/*
 * Exposes the arrow's protected pickup-item lookup through a Mixin invoker, so other code can read
 * what a projectile yields when collected.
 */
package mitarel.spearwork.mixin.accessor;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
    @Invoker("getPickupItem")
    ItemStack invokeGetPickupItem();
}
