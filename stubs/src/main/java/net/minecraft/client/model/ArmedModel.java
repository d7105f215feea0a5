// Minecraft stand-in (see README): a model with arms that hold items.
package net.minecraft.client.model;

/**
 * Empty here; Minecraft's interface declares moving a pose to a hand.
 */
public interface ArmedModel<S> {
}
