/*
 * After vanilla fills a humanoid render state, marks the local player's state as using the off
 * hand while an off-hand spear charge runs, so the model poses that arm. A trident gets only the
 * THROW_TRIDENT pose. Any other item in the spears tag gets the SPEAR pose plus a use-tick count,
 * taken from the smoothed charge display when available. SpearAnimationThirdPersonMixin acts only
 * on states whose off-hand pose is one of these two.
 */
package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkChargeDisplay;
import mitarel.spearwork.SpearworkPlayer;

@Mixin(HumanoidMobRenderer.class)
public class SpearAnimationRenderStateMixin {

    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Inject(method = "extractHumanoidRenderState", at = @At("TAIL"))
    private static void injectOffhandSpearAnimState(LivingEntity livingEntity, HumanoidRenderState humanoidRenderState, float partialTick, ItemModelResolver itemModelResolver, CallbackInfo ci) {
        LocalPlayer localPlayer = Minecraft.getInstance().player;
        // Compared by identity, so every other entity passed through this renderer keeps its
        // vanilla state.
        if (localPlayer == null || livingEntity != localPlayer) return;

        if (localPlayer instanceof SpearworkPlayer sp) {
            if (!sp.spearwork$isChargingOffhandSpear()) return;

            ItemStack offhand = localPlayer.getOffhandItem();

            // Unlike the spear path, the trident path does not check the spears tag.
            if (offhand.is(Items.TRIDENT)) {
                humanoidRenderState.isUsingItem = true;
                humanoidRenderState.useItemHand = InteractionHand.OFF_HAND;

                // mainArm is already filled in because this hook runs at the method's end; the off
                // hand is its opposite.
                HumanoidArm offhandArm = humanoidRenderState.mainArm.getOpposite();

                if (offhandArm == HumanoidArm.RIGHT) {
                    humanoidRenderState.rightArmPose = HumanoidModel.ArmPose.THROW_TRIDENT;
                } else {
                    humanoidRenderState.leftArmPose = HumanoidModel.ArmPose.THROW_TRIDENT;
                }

                // Returns before ticksUsingItem is set, so a trident keeps whatever value vanilla
                // stored there.
                return;
            }

            if (!offhand.is(SPEARS)) return;

            // Carries the charge progress into the render state; the fallback adds the partial
            // tick to the whole-tick counter.
            humanoidRenderState.ticksUsingItem = localPlayer instanceof SpearworkChargeDisplay display ? display.spearwork$getSmoothedOffhandChargeTicks(partialTick) : sp.spearwork$getOffhandChargeAnimTicks() + partialTick;
            humanoidRenderState.isUsingItem = true;
            humanoidRenderState.useItemHand = InteractionHand.OFF_HAND;

            HumanoidArm offhandArm = humanoidRenderState.mainArm.getOpposite();

            if (offhandArm == HumanoidArm.RIGHT) {
                humanoidRenderState.rightArmPose = HumanoidModel.ArmPose.SPEAR;
            } else {
                humanoidRenderState.leftArmPose = HumanoidModel.ArmPose.SPEAR;
            }
        }
    }
}
