// Minecraft stand-in (see README): records each item submitted for drawing, with its matrix and display context.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SubmitNodeCollector {
    public record SubmittedItem(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
    }

    public final List<SubmittedItem> items = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext context) {
        items.add(new SubmittedItem(stack, context, new Matrix4f(poseStack.last().pose())));
    }
}
