// Minecraft stand-in (see README): marks an item that blocks attacks while used (the shield).
package net.minecraft.world.item.component;

/**
 * No fields, unlike Minecraft's.
 */
public record BlocksAttacks() {
}
