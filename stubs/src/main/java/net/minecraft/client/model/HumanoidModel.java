// Minecraft stand-in (see README): a humanoid model; its arms are posed from the render state's arm poses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> implements ArmedModel<T> {
    public ModelPart head = new ModelPart();
    public ModelPart body = new ModelPart();
    public ModelPart rightArm = new ModelPart();
    public ModelPart leftArm = new ModelPart();

    public enum ArmPose {
        EMPTY, ITEM, BLOCK, SPEAR, THROW_TRIDENT
    }

    /**
     * Minecraft also turns the head and swings the limbs from the render state. This stub zeroes
     * its four parts, then sets fixed arm angles.
     */
    @Override
    public void setupAnim(T state) {
        for (ModelPart part : new ModelPart[]{head, body, rightArm, leftArm}) {
            part.xRot = 0.0F;
            part.yRot = 0.0F;
            part.zRot = 0.0F;
        }
        poseArm(rightArm, state.rightArmPose, 1.0F);
        poseArm(leftArm, state.leftArmPose, -1.0F);
    }

    private static void poseArm(ModelPart arm, ArmPose pose, float side) {
        switch (pose) {
            case ITEM -> arm.xRot = -0.3F;
            case BLOCK -> {
                arm.xRot = -0.9F;
                arm.yRot = -0.5F * side;
            }
            case SPEAR -> arm.xRot = -1.5F;
            case THROW_TRIDENT -> arm.xRot = -3.1F;
            default -> {
            }
        }
    }
}
