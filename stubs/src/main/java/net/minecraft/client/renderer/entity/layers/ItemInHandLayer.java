// Minecraft stand-in (see README): draws the items held in third person, each placed at its arm.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel<S>> {
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state) {
        submitArmWithItem(state, state.rightHandItem, state.rightHandItemStack, HumanoidArm.RIGHT, poseStack, collector, light);
        submitArmWithItem(state, state.leftHandItem, state.leftHandItemStack, HumanoidArm.LEFT, poseStack, collector, light);
    }

    protected void submitArmWithItem(S state, ItemStackRenderState item, ItemStack stack, HumanoidArm arm, PoseStack poseStack,
                                     SubmitNodeCollector collector, int light) {
        if (item.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Minecraft first moves to the model's hand and rotates the item, so it follows the arm.
        // This stub uses a fixed offset for each side.
        poseStack.translate(arm == HumanoidArm.RIGHT ? -0.3125F : 0.3125F, 0.625F, -0.125F);
        item.submit(poseStack, collector, light, 0, 0);
        poseStack.popPose();
    }
}
