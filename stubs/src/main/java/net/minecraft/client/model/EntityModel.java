// Minecraft stand-in (see README): an entity model posed from a render state.
package net.minecraft.client.model;

public abstract class EntityModel<S> {
    public abstract void setupAnim(S state);
}
