// Minecraft stand-in (see README): the use effects component.
package net.minecraft.world.item.component;

public record UseEffects(boolean canSprint, boolean interactVibrations, float speedMultiplier) {
}
