/*
 * Replaces the first-person drawing of the offhand while the player is charging a spear-tagged
 * offhand item and not looking through a spyglass. It pushes a pose, applies the recoil kick, then
 * either a custom raise pose for the trident or the vanilla spear use animation for other spears.
 * It then draws the item itself and cancels the vanilla render. Tick values come from
 * `SpearworkChargeDisplay` when the player has it, and from the raw `SpearworkPlayer` counters
 * otherwise.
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
public class OffhandSpearAnimationMixin {

    private static final TagKey<Item> SPEARS = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("spearwork", "spears")
    );

    /**
     * Injected at the head and cancellable. Each early return leaves the vanilla arm render
     * untouched.
     */
    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void fakeOffhandSpearAnimation(
            AbstractClientPlayer player, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack,
            float equipProgress, PoseStack poseStack,
            SubmitNodeCollector collector, int light, CallbackInfo ci
    ) {
        if (hand != InteractionHand.OFF_HAND) return;
        if (!(player instanceof SpearworkPlayer sp) || !sp.spearwork$isChargingOffhandSpear()) return;
        if (!stack.is(SPEARS)) return;

        // Don't visually block a spyglass zoom
        if (player.isScoping()) return;

        // The offhand sits on the side opposite the main arm. `side` mirrors the x offset for
        // left-handed players.
        HumanoidArm arm = player.getMainArm().getOpposite();
        boolean isRight = arm == HumanoidArm.RIGHT;
        int side = isRight ? 1 : -1;

        // Paired with `popPose` further down. There is no return between the two, so every push is
        // popped.
        poseStack.pushPose();

        // --- Recoil: kick spear down and backward on impact ---
        // Use the smoothed value when available so the kick-back interpolates between ticks.
        float recoilTicks = player instanceof SpearworkChargeDisplay rd
                ? rd.spearwork$getSmoothedRecoilTicks(partialTick)
                : sp.spearwork$getRecoilTicks();
        // The kick is `sqrt(ticks/10) * 0.25` down and back. At 10 ticks that is 0.25; at 2.5
        // ticks it is 0.125. Above 10 ticks it grows past 0.25, since nothing clamps it.
        if (recoilTicks > 0f) {
            float recoilProgress = recoilTicks / 10.0f;
            float recoilOffset = (float) Math.pow(recoilProgress, 0.5) * 0.25f;
            poseStack.translate(0.0f, -recoilOffset, recoilOffset);
        }

        // Without smoothing, the raw animation ticks plus the partial tick give a similar
        // per-frame value.
        float chargeTicks = player instanceof SpearworkChargeDisplay cd
                ? cd.spearwork$getSmoothedOffhandChargeTicks(partialTick)
                : sp.spearwork$getOffhandChargeAnimTicks() + partialTick;

        // To get here, a trident must also carry the spear tag, because the tag check above
        // returns first for anything without it.
        if (stack.is(Items.TRIDENT)) {
            // A worked case: at 5 ticks, progress is 0.5 and its fifth root is about 0.871. That
            // gives y ≈ 0.158 and z = -0.55.
            if (chargeTicks < 10.0f) {
                float progress = chargeTicks / 10.0f;
                // fifth-root ease-out — fast initial rise that levels off near the top
                float fastProgress = (float) Math.pow(progress, 0.2);
                // Phase 1 (0→10t): rise up and move forward, like a main-hand wind-up
                float y = -0.8f + 1.1f * fastProgress;   // -0.8 → +0.3  (goes UP)
                float z = -0.8f + 0.5f * progress;            // -0.8 → -0.3  (moves FORWARD)
                poseStack.translate(-0.2f, y, z);
            } else {
                // Phase 2 (10t+): hold grip, spear already raised
                poseStack.translate(-0.2f, 0.3f, -0.3f);
            }
            // Tilt forward so the tip aims downrange rather than straight up.
            poseStack.mulPose(Axis.XP.rotationDegrees(-65.0f));

            // Subtle shake after fully raised
            if (chargeTicks > 10.0f) {
                // The shake has an amplitude of 0.0012 and advances 0.9 radians per tick. At
                // exactly 10 ticks neither the rise nor the shake applies.
                float shake = (float) Math.sin(chargeTicks * 0.9f) * 0.0012f;
                poseStack.translate(shake, shake, 0.0f);
            }
        } else {
            // Moves the item to the offhand side, then hands the charge ticks to the vanilla spear
            // use animation for that arm.
            poseStack.translate(side * 0.56f, -0.52f, -0.72f);
            SpearAnimations.firstPersonUse(0.0f, poseStack, chargeTicks, arm, stack);
        }

        ItemInHandRenderer self = (ItemInHandRenderer)(Object)this;
        // The display context follows the arm actually drawn, so a left-handed player's offhand
        // uses the right-hand context.
        self.renderItem(
                player, stack,
                isRight ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                poseStack, collector, light
        );
        poseStack.popPose();
        // Cancelling stops vanilla from drawing the same offhand item a second time.
        ci.cancel();
    }
}
