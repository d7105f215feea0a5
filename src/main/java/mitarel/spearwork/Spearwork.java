/*
 * Sets up the mod on load and reshapes the default components of the trident and the vanilla
 * spears. `onInitialize` registers the config and the shield-blocking handler, then hooks Fabric's
 * default item component event, whose callback reads the config at the time it fires. The trident
 * always gets kinetic, piercing, use-effect and weapon components. The config switch picks the
 * sounded or silent kinetic and piercing variants, and it alone adds the trident's range, minimum
 * charge, stab swing and attack attributes. The spear tiers get the sounded variants whatever the
 * config says.
 */
package mitarel.spearwork;

import java.util.Optional;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.item.component.Weapon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import mitarel.spearwork.network.ShieldBlockingHandler;

public class Spearwork implements ModInitializer {

    /**
     * The seven vanilla spear tiers. The loop in `onInitialize` gives each one the same sounded
     * kinetic, piercing, use-effect and stab-swing components.
     */
    private static final Item[] SPEAR_TIER_ITEMS = {
            Items.WOODEN_SPEAR,
            Items.STONE_SPEAR,
            Items.COPPER_SPEAR,
            Items.IRON_SPEAR,
            Items.GOLDEN_SPEAR,
            Items.DIAMOND_SPEAR,
            Items.NETHERITE_SPEAR
    };
    public static final String MOD_ID = "spearwork";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final float TRIDENT_SWING_SECONDS = 1.1F;
    private static final float TRIDENT_DAMAGE_MULTIPLIER = 0.95F;
    private static final float TRIDENT_CONTACT_DELAY_SECONDS = 0.6F;
    private static final float TRIDENT_DISMOUNT_WINDOW_SECONDS = 2.5F;
    private static final float TRIDENT_DISMOUNT_MIN_SPEED = 8.0F;
    private static final float TRIDENT_KNOCKBACK_WINDOW_SECONDS = 6.75F;
    private static final float TRIDENT_KNOCKBACK_MIN_SPEED = 5.1F;
    private static final float TRIDENT_DAMAGE_WINDOW_SECONDS = 11.25F;
    private static final float TRIDENT_DAMAGE_MIN_RELATIVE_SPEED = 4.6F;
    private static final double TRIDENT_ATTACK_SPEED = -3.0909091106131052;

    /**
     * Builds a full modifier set for the main hand: +8 attack damage and the speed constant, both
     * added as flat values. Setting it as `ATTRIBUTE_MODIFIERS` replaces the trident's whole
     * modifier component. Reusing the base damage and speed identifiers keeps these as the item's
     * base modifiers rather than extra ones.
     */
    private static ItemAttributeModifiers tridentAttackAttributes() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(
                                Item.BASE_ATTACK_DAMAGE_ID,
                                8.0,
                                AttributeModifier.Operation.ADD_VALUE
                        ),
                        EquipmentSlotGroup.MAINHAND
                )
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                                Item.BASE_ATTACK_SPEED_ID,
                                TRIDENT_ATTACK_SPEED,
                                AttributeModifier.Operation.ADD_VALUE
                        ),
                        EquipmentSlotGroup.MAINHAND
                )
                .build();
    }

    /**
     * Sounded kinetic profile. It has two attacker-speed conditions, using the dismount and
     * knockback minimum speeds, and one relative-speed condition using the damage minimum. The
     * damage multiplier comes from `TRIDENT_DAMAGE_MULTIPLIER`. The use and hit sounds are the
     * vanilla spear sounds.
     */
    private static KineticWeapon tridentKineticWeapon() {
        return new KineticWeapon(
                10,
                12,
                KineticWeapon.Condition.ofAttackerSpeed(
                        50,
                        TRIDENT_DISMOUNT_MIN_SPEED
                ),
                KineticWeapon.Condition.ofAttackerSpeed(
                        135,
                        TRIDENT_KNOCKBACK_MIN_SPEED
                ),
                KineticWeapon.Condition.ofRelativeSpeed(
                        225,
                        TRIDENT_DAMAGE_MIN_RELATIVE_SPEED
                ),
                0.38F,
                TRIDENT_DAMAGE_MULTIPLIER,
                Optional.of(SoundEvents.SPEAR_USE),
                Optional.of(SoundEvents.SPEAR_HIT)
        );
    }

    /**
     * Matches `tridentKineticWeapon` in every number. Only the two sound slots are empty, so a
     * change to one profile's values must be copied to the other.
     */
    private static KineticWeapon tridentKineticWeaponVanilla() {
        return new KineticWeapon(
                10, 12,
                KineticWeapon.Condition.ofAttackerSpeed(
                        50,
                        TRIDENT_DISMOUNT_MIN_SPEED
                ),
                KineticWeapon.Condition.ofAttackerSpeed(
                        135,
                        TRIDENT_KNOCKBACK_MIN_SPEED
                ),
                KineticWeapon.Condition.ofRelativeSpeed(
                        225,
                        TRIDENT_DAMAGE_MIN_RELATIVE_SPEED
                ),
                0.38F,
                TRIDENT_DAMAGE_MULTIPLIER,
                Optional.empty(),
                Optional.empty()
        );
    }

    private static PiercingWeapon tridentPiercingWeapon() {
        return new PiercingWeapon(
                true,
                false,
                Optional.of(SoundEvents.SPEAR_ATTACK),
                Optional.of(SoundEvents.SPEAR_HIT)
        );
    }

    /**
     * Same flags as `tridentPiercingWeapon`, but with both sound slots empty.
     */
    private static PiercingWeapon tridentPiercingWeaponVanilla() {
        return new PiercingWeapon(true, false, Optional.empty(), Optional.empty());
    }

    @Override
    public void onInitialize() {
        // Registration has to come before the component callback, because that callback looks up
        // this config holder.
        AutoConfig.register(SpearworkConfig.class, GsonConfigSerializer::new);
        ShieldBlockingHandler.register();
        DefaultItemComponentEvents.MODIFY.register(context -> {
            SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
            // These four components are set whether or not the trident changes are on. Only the
            // two weapon profiles switch between sounded and silent.
            context.modify(Items.TRIDENT, builder -> builder
                    .set(DataComponents.KINETIC_WEAPON, config.enableTridentSpearChanges ? tridentKineticWeapon() : tridentKineticWeaponVanilla())
                    .set(DataComponents.PIERCING_WEAPON, config.enableTridentSpearChanges ? tridentPiercingWeapon() : tridentPiercingWeaponVanilla())
                    .set(DataComponents.USE_EFFECTS, new UseEffects(true, false, 1.0F))
                    .set(DataComponents.WEAPON, new Weapon(1))
            );
            // Range, full-charge requirement, stab swing and attributes are applied only when the
            // changes are enabled. When they are off, the trident keeps its own values for these.
            if (config.enableTridentSpearChanges) {
                context.modify(Items.TRIDENT, builder -> builder
                        .set(DataComponents.ATTACK_RANGE, new AttackRange(1.0F, 3.0F, 1.0F, 5.0F, 0.125F, 0.5F))
                        .set(DataComponents.MINIMUM_ATTACK_CHARGE, 1.0F)
                        .set(DataComponents.SWING_ANIMATION, new SwingAnimation(SwingAnimationType.STAB, 22))
                        .set(DataComponents.ATTRIBUTE_MODIFIERS, tridentAttackAttributes())
                );
            }
            // The spears ignore `enableTridentSpearChanges` and always receive the sounded
            // profiles. Unlike the trident, they get no attack range, minimum charge or attribute
            // changes here.
            for (Item spearItem : SPEAR_TIER_ITEMS) {
                context.modify(spearItem, builder -> builder
                        .set(DataComponents.KINETIC_WEAPON, tridentKineticWeapon())
                        .set(DataComponents.PIERCING_WEAPON, tridentPiercingWeapon())
                        .set(DataComponents.USE_EFFECTS, new UseEffects(true, false, 1.0F))
                        .set(DataComponents.SWING_ANIMATION, new SwingAnimation(SwingAnimationType.STAB, 22))
                );
            }
        });
    }
}
