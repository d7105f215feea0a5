// Minecraft stand-in (see README): the items this mod and its jobs use, with their vanilla default components.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.KineticWeapon;

public final class Items {
    private static final int USE_FOREVER = 72000;

    public static final Item AIR = new Item("air", DataComponentMap.builder().build(), 0);
    public static final Item SHIELD = new Item("shield",
            DataComponentMap.builder().set(DataComponents.BLOCKS_ATTACKS, new BlocksAttacks()).build(), USE_FOREVER);
    /**
     * Trident carries no components here, though Minecraft's has attribute modifiers.
     */
    public static final Item TRIDENT = new Item("trident", DataComponentMap.builder().build(), USE_FOREVER);
    /**
     * Iron sword has no components here, unlike Minecraft, where swords carry tool, weapon and
     * attribute modifier components.
     */
    public static final Item IRON_SWORD = new Item("iron_sword", DataComponentMap.builder().build(), 0);
    public static final Item WOODEN_SPEAR = spear("wooden_spear");
    public static final Item STONE_SPEAR = spear("stone_spear");
    public static final Item COPPER_SPEAR = spear("copper_spear");
    public static final Item IRON_SPEAR = spear("iron_spear");
    public static final Item GOLDEN_SPEAR = spear("golden_spear");
    public static final Item DIAMOND_SPEAR = spear("diamond_spear");
    public static final Item NETHERITE_SPEAR = spear("netherite_spear");
    public static final List<Item> ALL = List.of(AIR, SHIELD, TRIDENT, IRON_SWORD, WOODEN_SPEAR, STONE_SPEAR, COPPER_SPEAR,
            IRON_SPEAR, GOLDEN_SPEAR, DIAMOND_SPEAR, NETHERITE_SPEAR);

    private Items() {
    }

    private static Item spear(String name) {
        KineticWeapon.Condition condition = KineticWeapon.Condition.ofAttackerSpeed(100, 5.0F);
        KineticWeapon kineticWeapon = new KineticWeapon(15, 10, condition, condition, condition, 0.38F, 1.0F,
                Optional.of(SoundEvents.SPEAR_USE), Optional.of(SoundEvents.SPEAR_HIT));
        return new Item(name, DataComponentMap.builder().set(DataComponents.KINETIC_WEAPON, kineticWeapon).build(), USE_FOREVER);
    }
}
