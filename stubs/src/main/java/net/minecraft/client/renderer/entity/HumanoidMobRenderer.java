// Minecraft stand-in (see README): fills a humanoid's render state from the entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HumanoidMobRenderer {
    /**
     * Minecraft also fills crouching, swimming, armour and other fields here. This stub sets only
     * the hand, held-item and arm-pose fields.
     */
    public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick, ItemModelResolver itemModelResolver) {
        state.mainArm = entity.getMainArm();
        state.isUsingItem = entity.isUsingItem();
        state.useItemHand = entity.getUsedItemHand();
        state.ticksUsingItem = entity.isUsingItem() ? entity.getTicksUsingItem() + partialTick : 0.0F;
        InteractionHand rightHand = state.mainArm == HumanoidArm.RIGHT ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        InteractionHand leftHand = rightHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        state.rightHandItemStack = entity.getItemInHand(rightHand);
        state.leftHandItemStack = entity.getItemInHand(leftHand);
        itemModelResolver.updateForLivingEntity(state.rightHandItem, state.rightHandItemStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
        itemModelResolver.updateForLivingEntity(state.leftHandItem, state.leftHandItemStack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity);
        state.rightArmPose = armPose(entity, rightHand);
        state.leftArmPose = armPose(entity, leftHand);
    }

    private static HumanoidModel.ArmPose armPose(LivingEntity entity, InteractionHand hand) {
        ItemStack stack = entity.getItemInHand(hand);
        if (stack.isEmpty()) {
            return HumanoidModel.ArmPose.EMPTY;
        }
        if (!entity.isUsingItem() || entity.getUsedItemHand() != hand) {
            return HumanoidModel.ArmPose.ITEM;
        }
        if (stack.has(DataComponents.BLOCKS_ATTACKS)) {
            return HumanoidModel.ArmPose.BLOCK;
        }
        if (stack.is(Items.TRIDENT)) {
            return HumanoidModel.ArmPose.THROW_TRIDENT;
        }
        return stack.has(DataComponents.KINETIC_WEAPON) ? HumanoidModel.ArmPose.SPEAR : HumanoidModel.ArmPose.ITEM;
    }
}
