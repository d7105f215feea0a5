// Minecraft stand-in (see README): a damage type.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;

public record DamageType(Identifier id) {
}
