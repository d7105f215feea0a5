/*
 * Replaces vanilla first-person rendering of the off-hand item while the player charges an
 * off-hand spear or trident, and cancels the vanilla call once the item has been drawn. The recoil
 * kickback is applied first. Then comes a trident-specific rise-and-settle curve, or for other
 * spears the vanilla spear use animation with a fixed hand offset. Charge and recoil ticks come
 * smoothed from SpearworkChargeDisplay when the player implements it, and otherwise from the raw
 * tick counters. All transforms sit inside one push/pop pair.
 */
package mitarel.spearwork.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.effects.SpearAnimations;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;
import mitarel.spearwork.client.SpearworkChargeDisplay;

@Mixin(ItemInHandRenderer.class)
public class SpearAnimationFirstPersonMixin {
    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void fakeOffhandSpearAnimation(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress, PoseStack poseStack, SubmitNodeCollector collector, int light, CallbackInfo ci) {
        if (hand != InteractionHand.OFF_HAND) {
            return;
        }

        if (!(player instanceof SpearworkPlayer sp) || !sp.spearwork$isChargingOffhandSpear()) {
            return;
        }

        if (!stack.is(SPEARS)) {
            return;
        }

        // While scoping, the method returns without cancelling, so vanilla renders the hand.
        if (player.isScoping()) {
            return;
        }

        // The off hand is drawn on the arm opposite the main arm. For a left-handed player that is
        // the right arm, so x offsets keep a positive sign and the right-hand display context is
        // used.
        HumanoidArm arm = player.getMainArm().getOpposite();
        boolean isRight = arm == HumanoidArm.RIGHT;
        int sideSign = isRight ? 1 : -1;

        poseStack.pushPose();

        // Visual recoil kickback.
        float recoilTicks = player instanceof SpearworkChargeDisplay recoilDisplay
                ? recoilDisplay.spearwork$getSmoothedRecoilTicks(partialTick)
                : sp.spearwork$getRecoilTicks();
        if (recoilTicks > 0.0F) {
            // Kickback grows with the square root of the remaining recoil. At 10 ticks the hand
            // moves 0.25 down and 0.25 back, and at 2.5 ticks sqrt(0.25) gives 0.125 on each axis.
            float recoilProgress = recoilTicks / 10.0F;
            float recoilOffset = (float) Math.pow(recoilProgress, 0.5) * 0.25F;
            poseStack.translate(0.0F, -recoilOffset, recoilOffset);
        }

        float chargeTicks = player instanceof SpearworkChargeDisplay chargeDisplay
                ? chargeDisplay.spearwork$getSmoothedOffhandChargeTicks(partialTick)
                : (sp.spearwork$getOffhandChargeAnimTicks() + partialTick);
        if (stack.is(Items.TRIDENT)) {
            if (chargeTicks < 10.0F) {
                // Example at 5 ticks: t is 0.5 and curved is about 0.87, so y is about 0.16 and z
                // is -0.55. At t = 1 the values reach 0.3 and -0.3, which match the settled
                // branch, so nothing jumps at 10 ticks.
                float t = chargeTicks / 10.0F;
                // Fast start, slow finish — reaches position quickly then settles in
                float curved = (float) Math.pow(t, 0.2);
                float y = -0.8F + 1.1F * curved;
                float z = -0.8F + 0.5F * t;
                poseStack.translate(-0.2F, y, z);
            } else {
                // Solidly in place after charge completes
                poseStack.translate(-0.2F, 0.3F, -0.3F);
            }
            poseStack.mulPose(Axis.XP.rotationDegrees(-65.0F));
            // Subtle shake after charge completes
            if (chargeTicks > 10.0F) {
                float shake = (float) Math.sin(chargeTicks * 0.9F) * 0.0012F;
                poseStack.translate(shake, shake, 0.0F);
            }
        } else {
            poseStack.translate(sideSign * 0.56F, -0.52F, -0.72F);
            SpearAnimations.firstPersonUse(0.0F, poseStack, chargeTicks, arm, stack);
        }

        ItemInHandRenderer self = (ItemInHandRenderer) (Object) this;
        self.renderItem(
                player,
                stack,
                isRight ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                poseStack,
                collector,
                light
        );

        // The pop balances the push above, and the cancel stops vanilla from drawing the off hand
        // a second time.
        poseStack.popPose();
        ci.cancel();
    }
}
