/*
 * Mixin-generated accessors read and write the private startedUsingItem flag of LocalPlayer and
 * set its usingItemHand field.
 */
package mitarel.spearwork.mixin.client.mixin.accessor;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for {@link LocalPlayer} to read and write its item-usage fields.
 */
@Mixin(LocalPlayer.class)
public interface LocalPlayerAccessor {

    @Accessor("startedUsingItem")
    void setStartedUsingItem(boolean startedUsingItem);

    @Accessor("startedUsingItem")
    boolean getStartedUsingItem();

    /**
     * Only a setter exists for usingItemHand, so its current value cannot be read here.
     */
    @Accessor("usingItemHand")
    void setUsingItemHand(InteractionHand hand);
}
