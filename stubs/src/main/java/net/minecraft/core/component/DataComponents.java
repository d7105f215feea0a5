// Minecraft stand-in (see README): the item component types this mod reads and sets.
package net.minecraft.core.component;

import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.Weapon;

/**
 * These types carry only a name and no codec, and two with the same name compare equal, unlike
 * Minecraft's registered component types.
 */
public final class DataComponents {
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = new DataComponentType<>("blocks_attacks");
    public static final DataComponentType<KineticWeapon> KINETIC_WEAPON = new DataComponentType<>("kinetic_weapon");
    public static final DataComponentType<PiercingWeapon> PIERCING_WEAPON = new DataComponentType<>("piercing_weapon");
    public static final DataComponentType<UseEffects> USE_EFFECTS = new DataComponentType<>("use_effects");
    public static final DataComponentType<Weapon> WEAPON = new DataComponentType<>("weapon");
    public static final DataComponentType<AttackRange> ATTACK_RANGE = new DataComponentType<>("attack_range");
    public static final DataComponentType<Float> MINIMUM_ATTACK_CHARGE = new DataComponentType<>("minimum_attack_charge");
    public static final DataComponentType<SwingAnimation> SWING_ANIMATION = new DataComponentType<>("swing_animation");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");

    private DataComponents() {
    }
}
