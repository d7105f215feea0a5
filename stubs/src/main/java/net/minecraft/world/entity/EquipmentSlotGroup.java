// Minecraft stand-in (see README): equipment slot groups.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND
}
