// Minecraft stand-in (see README): a player's 36 inventory slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public boolean add(ItemStack stack) {
        int slot = items.indexOf(ItemStack.EMPTY);
        if (stack.isEmpty() || slot < 0) {
            return false;
        }
        items.set(slot, stack);
        return true;
    }

    public int countItem(Item item) {
        // Counts matching slots; Minecraft sums their stack sizes.
        return (int) items.stream().filter(stack -> stack.is(item)).count();
    }
}
