// Minecraft stand-in (see README): a stack of one item kind; its components are the item's.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Only the item decides emptiness, while Minecraft also treats a count of zero or less as
     * empty.
     */
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item);
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(item.id());
    }

    public boolean has(DataComponentType<?> type) {
        return item.components().has(type);
    }

    public <T> T get(DataComponentType<T> type) {
        return item.components().get(type);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.item == b.item;
    }

    public int getUseDuration(LivingEntity user) {
        return item.getUseDuration();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return item.use(level, player, hand);
    }

    public void onUseTick(Level level, LivingEntity user, int remainingUseTicks) {
        KineticWeapon kineticWeapon = get(DataComponents.KINETIC_WEAPON);
        if (kineticWeapon != null) {
            kineticWeapon.damageEntities(getUseDuration(user) - remainingUseTicks, user);
        }
    }

    /**
     * Does nothing here, while Minecraft passes the release on to the item.
     */
    public void releaseUsing(Level level, LivingEntity user, int remainingUseTicks) {
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
