/*
 * After vanilla poses a humanoid model, re-poses the local player's off-hand arm while an off-hand
 * spear charge runs, and can pin the other arm in a shield pose. It acts only when the off-hand
 * side of the state carries a SPEAR or THROW_TRIDENT pose and the off-hand item is a tagged spear
 * with a kinetic weapon component. A trident arm is eased toward a raised angle from the charge
 * ticks, and other spears are posed by SpearAnimations.thirdPersonHandUse. The shield pose also
 * puts back the body roll captured before the spear posing.
 */
package mitarel.spearwork.mixin.client.mixin;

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

import mitarel.spearwork.SpearworkChargeDisplay;
import mitarel.spearwork.SpearworkPlayer;

@Mixin(HumanoidModel.class)
public class SpearAnimationThirdPersonMixin<T extends HumanoidRenderState> {

    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    /**
     * These are model parts of the HumanoidModel being posed, and rotations written here overwrite
     * what vanilla setupAnim just set.
     */
    @Shadow public ModelPart leftArm;
    @Shadow public ModelPart rightArm;
    @Shadow public ModelPart body;

    @Shadow public ModelPart head;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void applyOffhandSpearThirdPersonAnimation(T state, CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        if (player instanceof SpearworkPlayer sp) {
            if (!sp.spearwork$isChargingOffhandSpear()) {
                return;
            }
            // Only the local player's state gets the charge pose (SpearAnimationRenderStateMixin).
            HumanoidModel.ArmPose offhandPose = state.mainArm == HumanoidArm.RIGHT ? state.leftArmPose : state.rightArmPose;
            // States without one of the two charge poses on the off-hand side are skipped.
            if (offhandPose != HumanoidModel.ArmPose.SPEAR && offhandPose != HumanoidModel.ArmPose.THROW_TRIDENT) {
                return;
            }
            ItemStack offhand = player.getOffhandItem();
            if (!offhand.is(SPEARS)) {
                return;
            }
            // Tagged items without the kinetic weapon component are skipped.
            KineticWeapon kineticWeapon = offhand.get(DataComponents.KINETIC_WEAPON);
            if(kineticWeapon == null) {
                return;
            }
            ItemStack mainHandItem = player.getMainHandItem();

            boolean hasMainHandShield = mainHandItem.has(DataComponents.BLOCKS_ATTACKS);

            boolean isActivelyBlockingWithMainHand = player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND;

            boolean isLocallyHoldingBlock = Minecraft.getInstance().options.keyUse.isDown();

            // The shield pose needs a blocking item in the main hand plus one sign of blocking:
            // the main hand in use, the player's own blocking flag, or the use key held down right
            // now.
            boolean shouldApplyShieldStabilization = hasMainHandShield && (isActivelyBlockingWithMainHand || sp.spearwork$isShieldBlocking() || isLocallyHoldingBlock);

            // Captured before any spear posing, so the shield case can restore the body roll
            // vanilla left.
            float oldBodyZ = this.body.zRot;

            HumanoidArm offhandArm = player.getMainArm().getOpposite();
            ModelPart offhandModelArm = (offhandArm == HumanoidArm.RIGHT) ? this.rightArm : this.leftArm;
            boolean offhandIsRight = (offhandArm == HumanoidArm.RIGHT);

            if (offhand.is(Items.TRIDENT)) {
                // Zeroes the state's use-tick count in the trident case, because the arm angle
                // here comes from the charge ticks read below instead.
                state.ticksUsingItem = 0.0F;

                // setupAnim receives no partial tick, so it is read from the game's delta tracker.
                float partialTick = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
                float chargeTicks = player instanceof SpearworkChargeDisplay display ? display.spearwork$getSmoothedOffhandChargeTicks(partialTick) : sp.spearwork$getOffhandChargeAnimTicks() + partialTick;

                // Progress is clamped at 1 from 10 ticks on. At 5 ticks, progress 0.5 eases to 1 -
                // 0.5³ = 0.875, so most of the swing happens early.
                float progress = Math.min(chargeTicks / 10.0F, 1.0F);
                // Cubic ease-out
                float easedProgress = 1.0f - (1.0f - progress) * (1.0f - progress) * (1.0f - progress);

                // Blends xRot toward half its vanilla value minus π. With a vanilla xRot of 0 and
                // full progress, the arm ends at -π, raised overhead, while y and z rotation blend
                // to 0.
                offhandModelArm.xRot += (offhandModelArm.xRot * 0.5f - (float) Math.PI - offhandModelArm.xRot) * easedProgress;

                offhandModelArm.yRot += (0.0f - offhandModelArm.yRot) * easedProgress;
                offhandModelArm.zRot += (0.0f - offhandModelArm.zRot) * easedProgress;

            } else {
                SpearAnimations.thirdPersonHandUse(offhandModelArm, this.head, offhandIsRight, offhand, state);
            }

            if (shouldApplyShieldStabilization) {
                // The shield arm is the arm opposite the spear. side flips the y and z angles
                // (radians) so the pose mirrors between left and right.
                ModelPart shieldArm = offhandIsRight ? this.leftArm : this.rightArm;
                float side = offhandIsRight ? -1.0f : 1.0f;
                shieldArm.xRot = -0.92359877f;
                shieldArm.yRot = -0.5235988f * side;
                shieldArm.zRot = 0.017453292f * side;

                this.body.zRot = oldBodyZ;
            }
        }
    }
}
