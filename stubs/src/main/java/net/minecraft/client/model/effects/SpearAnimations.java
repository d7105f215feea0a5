// Minecraft stand-in (see README): plain spear use transforms that follow the ticks the spear has been used.
package net.minecraft.client.model.effects;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public final class SpearAnimations {
    private SpearAnimations() {
    }

    private static float progress(float ticksUsing) {
        return Math.min(ticksUsing / 10.0F, 1.0F);
    }

    /** Draws the spear back and up as the use goes on. */
    public static void firstPersonUse(float attackProgress, PoseStack poseStack, float ticksUsing, HumanoidArm arm, ItemStack stack) {
        float progress = progress(ticksUsing);
        poseStack.translate(0.0F, 0.1F * progress, 0.2F * progress);
    }

    /** Raises the arm level with the head's aim as the use goes on. */
    public static void thirdPersonHandUse(ModelPart arm, ModelPart head, boolean rightHanded, ItemStack stack, HumanoidRenderState state) {
        arm.xRot = head.xRot - 1.5F * progress(state.ticksUsingItem);
        arm.yRot = rightHanded ? -0.1F : 0.1F;
    }
}
