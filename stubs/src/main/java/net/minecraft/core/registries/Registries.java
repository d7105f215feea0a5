// Minecraft stand-in (see README): the registry keys this mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Item> ITEM = new ResourceKey<>(Identifier.withDefaultNamespace("item"));
    public static final ResourceKey<DamageType> DAMAGE_TYPE = new ResourceKey<>(Identifier.withDefaultNamespace("damage_type"));

    private Registries() {
    }
}
