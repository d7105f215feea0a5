// Minecraft stand-in (see README): a sound category.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, PLAYERS
}
