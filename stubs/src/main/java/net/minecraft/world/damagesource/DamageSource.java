// Minecraft stand-in (see README): a damage source: its type and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(DamageType type, Entity entity) {
    public static final DamageType KINETIC_WEAPON = new DamageType(Identifier.withDefaultNamespace("spear"));
    public static final DamageType PLAYER_ATTACK = new DamageType(Identifier.withDefaultNamespace("player_attack"));
    public static final DamageType MOB_ATTACK = new DamageType(Identifier.withDefaultNamespace("mob_attack"));

    public Entity getEntity() {
        return entity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type.id());
    }
}
