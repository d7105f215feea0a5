// Minecraft stand-in (see README): the type of an item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
