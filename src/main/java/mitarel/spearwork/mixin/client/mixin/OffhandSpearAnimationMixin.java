/*
 * Takes over first-person drawing of the offhand while a spear-tagged stack there is being
 * charged. It stacks a recoil push-back and a wind-up pose on the pose stack, draws the item, and
 * then cancels vanilla rendering of that arm. Smoothed ticks come from the player when it
 * implements the charge-display interface; otherwise the raw counters are used.
 */
package mitarel.spearwork.mixin.client.mixin;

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

import mitarel.spearwork.SpearworkChargeDisplay;
import mitarel.spearwork.SpearworkPlayer;

/**
 * Replaces the first-person offhand rendering while an offhand spear is being
 * charged, drawing the recoil and wind-up pose and the item itself.
 */
@Mixin(ItemInHandRenderer.class)
public class OffhandSpearAnimationMixin {

    /**
     * Same spearwork spears tag used by the other mixins, so the render test matches the input
     * test.
     */
    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void fakeOffhandSpearAnimation(
            AbstractClientPlayer player,
            float partialTick,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equipProgress,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int light,
            CallbackInfo ci) {

        // Each guard returns without cancelling, leaving vanilla rendering in place for the main
        // hand, other players, idle or non-spear offhands, and scoping.
        if (hand != InteractionHand.OFF_HAND) return;
        if (!(player instanceof SpearworkPlayer sp)) return;
        if (!sp.spearwork$isChargingOffhandSpear()) return;
        if (!stack.is(SPEARS)) return;
        if (player.isScoping()) return;

        // The offhand arm is the opposite of the main arm, so for a left-handed player the offhand
        // is the right arm and side becomes 1.
        HumanoidArm arm = player.getMainArm().getOpposite();
        boolean isRight = arm == HumanoidArm.RIGHT;
        int side = isRight ? 1 : -1;

        // Pushed here and popped just before cancelling, so the recoil and wind-up transforms
        // never leak into later rendering.
        poseStack.pushPose();

        // recoil
        float recoilTicks = player instanceof SpearworkChargeDisplay d
                ? d.spearwork$getSmoothedRecoilTicks(partialTick)
                : sp.spearwork$getRecoilTicks();
        if (recoilTicks > 0f) {
            // Worked example: at 10 recoil ticks progress is 1 and the offset is 0.25, moving the
            // item down 0.25 and back 0.25; at 2.5 ticks the square root gives 0.5, so the offset
            // is 0.125 and the tail of the recoil fades slowly.
            float recoilProgress = recoilTicks / 10.0f;
            float recoilOffset = (float) Math.pow(recoilProgress, 0.5) * 0.25f;
            poseStack.translate(0.0f, -recoilOffset, recoilOffset);
        }

        // wind up pose
        float chargeTicks = player instanceof SpearworkChargeDisplay d
                ? d.spearwork$getSmoothedOffhandChargeTicks(partialTick)
                : sp.spearwork$getOffhandChargeAnimTicks() + partialTick;
        // Tridents get a hand-built pose; all other spears use the vanilla spear use animation.
        if (stack.is(Items.TRIDENT)) {
            if (chargeTicks < 10f) {
                // Over the first 10 ticks y rises from -0.8 to 0.3 along progress to the power
                // 0.2, so most of the lift comes early. At 1 tick, progress 0.1 gives about 0.631
                // and y about -0.106, while z moves linearly from -0.8 to -0.3.
                float progress = chargeTicks / 10f;
                float fastProgress = (float) Math.pow(progress, 0.2);
                float y = -0.8f + 1.1f * fastProgress;
                float z = -0.8f + 0.5f * progress;
                poseStack.translate(-0.2f, y, z);
            } else {
                // From tick 10 on, the trident holds the end pose of the curve above.
                poseStack.translate(-0.2f, 0.3f, -0.3f);
            }
            poseStack.mulPose(Axis.XP.rotationDegrees(-65f));
            // Once fully wound up, a small sine shake of amplitude 0.0012 is added on both x and
            // y.
            if (chargeTicks > 10f) {
                float shake = (float) Math.sin(chargeTicks * 0.9f) * 0.0012f;
                poseStack.translate(shake, shake, 0f);
            }
        } else {
            // The side factor mirrors the x offset for the left arm before handing the charge
            // ticks to the vanilla spear animation.
            poseStack.translate(side * 0.56f, -0.52f, -0.72f);
            SpearAnimations.firstPersonUse(0f, poseStack, chargeTicks, arm, stack);
        }

        // render item
        ((ItemInHandRenderer)(Object)this).renderItem(
                player, stack,
                isRight ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                poseStack, collector, light);

        poseStack.popPose();
        // Cancelling stops vanilla from also drawing this arm on top of the custom pose.
        ci.cancel();
    }
}
