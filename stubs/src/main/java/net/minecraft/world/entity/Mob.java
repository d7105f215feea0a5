// Minecraft stand-in (see README): a hostile mob that can hit a target.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public static final float ATTACK_DAMAGE = 3.0F;

    public Mob(Level level) {
        super(level);
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Fixed damage; Minecraft reads the attack damage attribute.
        return target instanceof LivingEntity living
                && living.hurtServer(level, new DamageSource(DamageSource.MOB_ATTACK, this), ATTACK_DAMAGE);
    }
}
