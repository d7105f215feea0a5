// Minecraft stand-in (see README): swing animation kinds.
package net.minecraft.world.item;

public enum SwingAnimationType {
    STAB
}
