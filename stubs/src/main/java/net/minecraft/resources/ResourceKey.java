// Minecraft stand-in (see README): the key of a registry of T.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
