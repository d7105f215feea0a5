// Minecraft stand-in (see README): the attack range component.
package net.minecraft.world.item.component;

public record AttackRange(float minReach, float maxReach, float minCreativeReach, float maxCreativeReach, float hitboxMargin, float mobFactor) {
}
