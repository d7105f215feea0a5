// Minecraft stand-in (see README): the kinetic weapon component. While its item is used, once the delay has passed,
// each other living entity within reach is hurt once per use by the user (no speed physics).
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record KineticWeapon(int delayTicks, int contactCooldownTicks, Condition dismountConditions, Condition knockbackConditions,
                            Condition damageConditions, float forwardMovement, float damageMultiplier,
                            Optional<Holder<SoundEvent>> sound, Optional<Holder<SoundEvent>> hitSound) {
    public static final double REACH = 4.0;
    public static final float BASE_DAMAGE = 4.0F;

    public record Condition(int maxDurationTicks, float minSpeed, float minRelativeSpeed) {
        public static Condition ofAttackerSpeed(int maxDurationTicks, float minSpeed) {
            return new Condition(maxDurationTicks, minSpeed, 0.0F);
        }

        public static Condition ofRelativeSpeed(int maxDurationTicks, float minRelativeSpeed) {
            return new Condition(maxDurationTicks, 0.0F, minRelativeSpeed);
        }
    }

    public void damageEntities(int ticksUsed, LivingEntity user) {
        if (ticksUsed == 0) {
            user.kineticHits.clear();
        }
        // Targets are never hit again after contactCooldownTicks and no sound plays, unlike
        // Minecraft's kinetic weapon.
        if (ticksUsed < delayTicks || !(user.level() instanceof ServerLevel level)) {
            return;
        }
        for (Entity entity : level.getEntities()) {
            if (entity != user && entity instanceof LivingEntity target && !target.isDeadOrDying()
                    && target.distanceTo(user) <= REACH && user.kineticHits.add(target)) {
                target.hurtServer(level, new DamageSource(DamageSource.KINETIC_WEAPON, user), BASE_DAMAGE * damageMultiplier);
            }
        }
    }
}
