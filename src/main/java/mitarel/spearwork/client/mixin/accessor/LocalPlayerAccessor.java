package mitarel.spearwork.client.mixin.accessor;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Provides access to LocalPlayer methods and fields not already exposed by the game.
 */
@Mixin(LocalPlayer.class)
public interface LocalPlayerAccessor {
    /**
     * startedUsingItem gets both a getter and a setter; usingItemHand only a setter.
     */
    @Accessor("startedUsingItem")
    boolean getStartedUsingItem();
    @Accessor("startedUsingItem")
    void setStartedUsingItem(boolean value);
    @Accessor("usingItemHand")
    void setUsingItemHand(InteractionHand value);
}
