/*
 * Rotates a trident 180 degrees about the Z axis in third-person rendering, just before its item
 * render state is submitted, while the local player is charging an offhand spear. The charge test
 * reads the client's local player, not the entity being drawn. The arm checks narrow it to the off
 * arm of a humanoid state whose arm pose on that side is the trident-throw pose.
 */
package mitarel.spearwork.mixin.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

@Mixin(ItemInHandLayer.class)
public class OffhandTridentItemOrientationMixin<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel<S>> {

    /**
     * The injection runs just before the item state's submit call, so the rotation is added on top
     * of the hand transforms already on the pose stack.
     */
    @Inject(
            method = "submitArmWithItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V"
            )
    )
    private void spearwork$rotateChargingOffhandTrident(
            S state,
            ItemStackRenderState item,
            ItemStack itemStack,
            HumanoidArm arm,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            CallbackInfo ci) {

        // Taken from the client instance, so any other player check has to come from the render
        // state below.
        LocalPlayer player = Minecraft.getInstance().player;
        if (!(player instanceof SpearworkPlayer sp)) return;
        if (!sp.spearwork$isChargingOffhandSpear()) return;
        if (!itemStack.is(Items.TRIDENT)) return;
        // Main-arm tridents keep the vanilla orientation; only the off arm is flipped.
        if (arm == state.mainArm) return;
        // Only the local player's state gets the charge pose (SpearAnimationRenderStateMixin).
        if (!(state instanceof HumanoidRenderState humanoid)
                || (arm == HumanoidArm.RIGHT ? humanoid.rightArmPose : humanoid.leftArmPose) != HumanoidModel.ArmPose.THROW_TRIDENT) return;
        if (!sp.spearwork$isChargingOffhandSpear()) return;
        System.out.println("spearwork: rotating offhand trident, arm=" + arm + " mainArm=" + state.mainArm);
        // flip the offhand trident 180 degrees around the Z axis
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
    }
}
