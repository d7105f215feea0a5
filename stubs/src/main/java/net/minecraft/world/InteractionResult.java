// Minecraft stand-in (see README): the result of using an item.
package net.minecraft.world;

public interface InteractionResult {
    Success CONSUME = new Success(SwingSource.NONE);
    Pass PASS = new Pass();

    enum SwingSource {
        NONE, CLIENT
    }

    record Success(SwingSource swingSource) implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }
}
