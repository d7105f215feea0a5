/*
 * Reposes the off-hand arm after vanilla setupAnim while the local player charges an off-hand
 * spear, and it acts only on models whose off-hand pose is SPEAR or THROW_TRIDENT. The item must
 * be in the spears tag and carry the KINETIC_WEAPON component, so a trident reaches its branch
 * only if it meets both. A trident eases the arm from the vanilla rotation toward a raised throw
 * angle. Other spears use the vanilla third-person spear animation. If a blocking item is in the
 * main hand and any of three block signals is on, the main arm is then fixed in a blocking pose.
 */
package mitarel.spearwork.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.effects.SpearAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.KineticWeapon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;
import mitarel.spearwork.client.SpearworkChargeDisplay;

@Mixin(HumanoidModel.class)
public class SpearAnimationThirdPersonMixin<T extends HumanoidRenderState> {
    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Shadow public ModelPart leftArm;
    @Shadow public ModelPart rightArm;
    @Shadow public ModelPart body;
    @Shadow public ModelPart head;

    /**
     * Runs at TAIL, after vanilla has posed every part, so the rotations below start from vanilla
     * values.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void applyOffhandSpearThirdPersonAnimation(T state, CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        if (!(player instanceof SpearworkPlayer sp) || !sp.spearwork$isChargingOffhandSpear()) {
            return;
        }

        // Only the local player's state gets the charge pose (SpearAnimationRenderStateMixin).
        HumanoidModel.ArmPose offhandPose = state.mainArm == HumanoidArm.RIGHT ? state.leftArmPose : state.rightArmPose;
        if (offhandPose != HumanoidModel.ArmPose.SPEAR && offhandPose != HumanoidModel.ArmPose.THROW_TRIDENT) {
            return;
        }

        ItemStack offhand = player.getOffhandItem();
        if (!offhand.is(SPEARS)) {
            return;
        }

        KineticWeapon kineticWeapon = offhand.get(DataComponents.KINETIC_WEAPON);
        if (kineticWeapon == null) {
            return;
        }

        ItemStack mainHandItem = player.getMainHandItem();
        boolean hasMainHandShield = mainHandItem.has(DataComponents.BLOCKS_ATTACKS);
        // Blocking counts when the player is using the main hand, when the player's
        // shield-blocking flag is set, or when the use key is held locally.
        boolean isActivelyBlockingWithMainHand = player.isUsingItem()
                && player.getUsedItemHand() == InteractionHand.MAIN_HAND;
        boolean isLocallyHoldingBlock = Minecraft.getInstance().options.keyUse.isDown();
        boolean shouldApplyShieldStabilization =
                hasMainHandShield
                        && (isActivelyBlockingWithMainHand
                        || sp.spearwork$isShieldBlocking()
                        || isLocallyHoldingBlock);

        // Saved before the off-hand animation runs. Stabilization restores it, which discards any
        // body roll changed in between.
        float oldBodyZ = body.zRot;
        HumanoidArm offhandArm = player.getMainArm().getOpposite();
        ModelPart offhandModelArm = offhandArm == HumanoidArm.RIGHT ? rightArm : leftArm;
        boolean offhandIsRight = offhandArm == HumanoidArm.RIGHT;

        // Trident third-person charge angle, with easing
        if (offhand.is(Items.TRIDENT)) {
            state.ticksUsingItem = 0;
            // setupAnim is handed only the state, so partialTick is read from the client delta
            // tracker.
            float partialTick = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
            float chargeTicks = player instanceof SpearworkChargeDisplay display
                    ? display.spearwork$getSmoothedOffhandChargeTicks(partialTick)
                    : (sp.spearwork$getOffhandChargeAnimTicks() + partialTick);
            // Progress is capped at 1. At 5 ticks it is 0.5 and eased is 1 - 0.125 = 0.875, so the
            // arm covers 87.5% of the way toward the target. From 10 ticks on it sits at the
            // target.
            float progress = Math.min(chargeTicks / 10.0F, 1.0F);
            // Ease-out cubic: fast start, gentle finish
            float eased = 1.0F - (1.0F - progress) * (1.0F - progress) * (1.0F - progress);
            // The target is computed from the arm's current vanilla xRot: half of it, minus pi.
            float targetXRot = offhandModelArm.xRot * 0.5F - (float) Math.PI;
            offhandModelArm.xRot += (targetXRot - offhandModelArm.xRot) * eased;
            offhandModelArm.yRot += (0.0F - offhandModelArm.yRot) * eased;
            offhandModelArm.zRot += (0.0F - offhandModelArm.zRot) * eased;
        } else {
            SpearAnimations.thirdPersonHandUse(offhandModelArm, head, offhandIsRight, offhand, state);
        }

        if (shouldApplyShieldStabilization) {
            // Hold the shield arm (the main arm) in a fixed blocking pose, mirrored for a left main arm.
            ModelPart shieldArm = offhandIsRight ? leftArm : rightArm;
            float side = offhandIsRight ? -1.0F : 1.0F;
            shieldArm.xRot = -0.92359877F;
            shieldArm.yRot = -0.5235988F * side;
            shieldArm.zRot = 0.017453292F * side;
            body.zRot = oldBodyZ;
        }
    }
}
