/*
 * Stops the client from starting or continuing to break a block while the main hand holds an item
 * with a blocking component and the offhand holds a spear-tagged item. Both injections check the
 * same three conditions. When all three hold, they return false before any vanilla code runs.
 */
package mitarel.spearwork.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class BlockBreakSuppressMixin {

    /**
     * Item tag "spearwork:spears". The same key is also created inside the other mixins here, so
     * renaming it means changing every copy.
     */
    private static final TagKey<Item> SPEARS = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("spearwork", "spears")
    );
    /**
     * Gives access to the game mode's client instance, which is needed to reach the local player.
     */
    @Shadow private Minecraft minecraft;

    @Inject(
            method = "startDestroyBlock",
            at = @At("HEAD"),
            cancellable = true
    )
    private void spearwork$suppressStartDestroy(BlockPos pos, Direction direction,
                                      CallbackInfoReturnable<Boolean> cir) {
        // With no player there is nothing to check, so vanilla behaviour runs unchanged.
        if (minecraft.player == null) return;
        if (!minecraft.player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS)) return;
        if (!minecraft.player.getOffhandItem().is(SPEARS)) return;

        // On a cancellable injection, setting the return value skips the original method and
        // returns false.
        cir.setReturnValue(false);
    }

    @Inject(
            method = "continueDestroyBlock",
            at = @At("HEAD"),
            cancellable = true
    )
    private void spearwork$suppressContinueDestroy(BlockPos pos, Direction direction,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Same checks as the start hook. Without this one, a break already in progress when the
        // stance is taken up would carry on.
        if (minecraft.player == null) return;
        if (!minecraft.player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS)) return;
        if (!minecraft.player.getOffhandItem().is(SPEARS)) return;

        cir.setReturnValue(false);
    }
}
