// Minecraft stand-in (see README): draws the first-person hands' items, each at its hand's side.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final Minecraft minecraft;

    public ItemInHandRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void renderHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector collector, AbstractClientPlayer player, int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            // Minecraft passes the pitch, swing and equip progress, and may skip a hand. This stub
            // draws both hands with those at zero.
            renderArmWithItem(player, partialTick, 0.0F, hand, 0.0F, player.getItemInHand(hand), 0.0F, poseStack, collector, light);
        }
    }

    private void renderArmWithItem(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand, float swingProgress,
                                   ItemStack stack, float equipProgress, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        boolean right = arm == HumanoidArm.RIGHT;
        poseStack.pushPose();
        // Minecraft applies equip, swing and use animations here. This stub only shifts the item
        // to a fixed spot.
        poseStack.translate(right ? 0.56F : -0.56F, -0.52F, -0.72F);
        renderItem(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                poseStack, collector, light);
        poseStack.popPose();
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        if (!stack.isEmpty()) {
            collector.submitItem(poseStack, stack, context);
        }
    }
}
