package mitarel.spearwork.mixin.client.mixin.accessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor used to reach the {@code minecraft} field inside
 * {@link ItemInHandRenderer}.
 */
@Mixin(ItemInHandRenderer.class)
public interface ItemInHandRendererAccessor {
    /**
     * Mixin generates this getter when the class loads, and the name must match the target field
     * exactly.
     */
    @Accessor("minecraft")
    Minecraft getMinecraft();
}
