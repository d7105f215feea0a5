// Minecraft stand-in (see README): fills an item render state for an entity's held item.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    /**
     * Only stores the stack and context; Minecraft also resolves the item's model.
     */
    public void updateForLivingEntity(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        state.stack = stack;
        state.displayContext = context;
    }
}
