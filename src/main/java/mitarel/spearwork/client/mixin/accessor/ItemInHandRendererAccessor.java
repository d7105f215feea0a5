package mitarel.spearwork.client.mixin.accessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Provides access to ItemInHandRenderer methods and fields not already exposed by the game.
 */
@Mixin(ItemInHandRenderer.class)
public interface ItemInHandRendererAccessor {
    /**
     * Exposes the renderer's private Minecraft instance.
     */
    @Accessor("minecraft")
    Minecraft getMinecraft();
}
