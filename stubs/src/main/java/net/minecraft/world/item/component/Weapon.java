// Minecraft stand-in (see README): the weapon component.
package net.minecraft.world.item.component;

/**
 * Lacks Minecraft's blocking-disable time.
 */
public record Weapon(int itemDamagePerAttack) {
}
