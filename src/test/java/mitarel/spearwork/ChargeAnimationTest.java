/*
 * Checks how an offhand spear or trident is drawn while it charges: the first-person item pose,
 * the humanoid model's arm rotations and the third-person item pose. Each test starts a game in a
 * temporary directory through TestGame, holds the attack key, advances whole ticks, then renders a
 * frame at partial tick 0 and reads back matrices and model rotations. The helpers pull the
 * offhand item's pose out of a frame's submitted items and compare matrices or rotations within
 * one shared tolerance.
 */
package mitarel.spearwork;

import static mitarel.spearwork.TestGame.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import mitarel.spearwork.client.SpearworkChargeDisplay;

class ChargeAnimationTest {
    /**
     * Tolerance for every float comparison here, applied per matrix element and per rotation angle
     * in radians, so rounding from composed translations and rotations does not fail a test.
     */
    private static final float EPSILON = 0.005F;

    @TempDir
    Path gameDir;

    private static Matrix4f offhand(SubmitNodeCollector collector, ItemDisplayContext context) {
        // Exactly two submissions are expected, one per hand; a duplicate or missing draw fails
        // here before the context lookup could pick the wrong item.
        assertEquals(2, collector.items.size(), "each hand's item is drawn once");
        // Takes the first item drawn with the requested display context; orElseThrow fails the
        // test if the offhand item was not drawn in that context.
        return collector.items.stream().filter(item -> item.context() == context).findFirst().orElseThrow().pose();
    }

    private static Matrix4f firstPersonOffhand(Minecraft minecraft) {
        // Partial tick 0 makes the pose reflect the last completed tick, with no interpolation
        // toward the next one.
        return offhand(minecraft.renderFrame(0.0F).firstPerson(), ItemDisplayContext.FIRST_PERSON_LEFT_HAND);
    }

    private static void assertMatrix(Matrix4f expected, Matrix4f actual) {
        // Matrix4f.equals with a delta compares element by element; the message supplier runs only
        // when the assertion fails.
        assertTrue(expected.equals(actual, EPSILON), () -> "expected\n" + expected + "but was\n" + actual);
    }

    private static void assertRotations(ModelPart part, float xRot, float yRot, float zRot) {
        assertEquals(xRot, part.xRot, EPSILON);
        assertEquals(yRot, part.yRot, EPSILON);
        assertEquals(zRot, part.zRot, EPSILON);
    }

    /** The render state of another humanoid beside the local player, with the item in its offhand. */
    private static HumanoidRenderState otherHumanoid(Minecraft minecraft, Item offhandItem) {
        // A fresh mob with only the given offhand item; its extracted state shows whether the
        // local player's charge pose carries over to other humanoids.
        Mob other = new Mob(minecraft.level);
        other.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(offhandItem));
        HumanoidRenderState state = new HumanoidRenderState();
        HumanoidMobRenderer.extractHumanoidRenderState(other, state, 0.0F, new ItemModelResolver());
        return state;
    }

    private Minecraft charge(Item offhandItem, int tickCount) {
        // Shield in the main hand, the given item in the offhand; with attack held, tickCount
        // whole ticks run before the game is returned.
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, offhandItem);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, tickCount);
        return minecraft;
    }

    @Test
    void chargingOffhandSpearMovesWithTheChargeTicksAndRecoil() {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        // Resting first-person offhand pose before any charge; the charged pose below is built on
        // top of it.
        Matrix4f gamePose = new Matrix4f().translate(-0.56F, -0.52F, -0.72F);
        assertMatrix(gamePose, firstPersonOffhand(minecraft));

        minecraft.spawnMob();
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 5);
        // Five ticks of held attack give a smoothed charge of 4 at partial tick 0, one less than
        // the ticks run.
        assertEquals(4.0F, ((SpearworkChargeDisplay) minecraft.player).spearwork$getSmoothedOffhandChargeTicks(0.0F));
        // At that charge the pose moves 0.04 up and 0.08 back, applied after the resting
        // translation.
        assertMatrix(new Matrix4f(gamePose).translate(0.0F, 0.04F, 0.08F), firstPersonOffhand(minecraft));

        // With the SPEAR arm pose and 4 ticks of use the left arm sits at xRot -0.6 and yRot 0.1,
        // while the right arm rests at xRot -0.3.
        HumanoidModel<?> model = minecraft.renderFrame(0.0F).model();
        assertEquals(HumanoidModel.ArmPose.SPEAR, minecraft.renderFrame(0.0F).state().leftArmPose);
        assertEquals(4.0F, minecraft.renderFrame(0.0F).state().ticksUsingItem);
        assertRotations(model.leftArm, -0.6F, 0.1F, 0.0F);
        assertRotations(model.rightArm, -0.3F, 0.0F, 0.0F);
        // One tick of held use changes the right arm: xRot -0.9236, yRot -30 degrees and zRot 1
        // degree, both written in radians.
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 1);
        assertRotations(minecraft.renderFrame(0.0F).model().rightArm, -0.92359877F, -0.5235988F, 0.017453292F);
        // Another humanoid with an empty offhand keeps every arm rotation at zero after setupAnim.
        HumanoidModel<HumanoidRenderState> otherModel = new HumanoidModel<>();
        otherModel.setupAnim(otherHumanoid(minecraft, Items.AIR));
        assertRotations(otherModel.leftArm, 0.0F, 0.0F, 0.0F);
        assertRotations(otherModel.rightArm, 0.0F, 0.0F, 0.0F);

        // After six more ticks the recoil must put the offhand translation below y -0.52 (-0.42 -
        // 0.1) and behind z -0.42 (-0.52 + 0.1).
        ticks(minecraft, 6);
        Vector3f kicked = firstPersonOffhand(minecraft).getTranslation(new Vector3f());
        assertTrue(kicked.y < -0.42F - 0.1F && kicked.z > -0.52F + 0.1F, "recoil kicks the spear down and back: " + kicked);
    }

    @Test
    void chargingOffhandTridentRisesToTheHeldPoseAndTurnsInThirdPerson() {
        // One tick into a trident charge the offhand sits low at (-0.2, -0.8, -0.8), tilted -65
        // degrees about X.
        Minecraft minecraft = charge(Items.TRIDENT, 1);
        assertMatrix(new Matrix4f().translate(-0.2F, -0.8F, -0.8F).rotateX((float) Math.toRadians(-65.0)), firstPersonOffhand(minecraft));

        ticks(minecraft, 11);
        // Twelve ticks in total lift it to (-0.2, 0.3, -0.3) with the same tilt.
        assertMatrix(new Matrix4f().translate(-0.2F, 0.3F, -0.3F).rotateX((float) Math.toRadians(-65.0)), firstPersonOffhand(minecraft));
        Minecraft.Frame frame = minecraft.renderFrame(0.0F);
        assertEquals(HumanoidModel.ArmPose.THROW_TRIDENT, frame.state().leftArmPose);
        // The THROW_TRIDENT pose expects xRot -3.1 * 0.5 - pi, about -4.69 radians.
        assertRotations(frame.model().leftArm, -3.1F * 0.5F - (float) Math.PI, 0.0F, 0.0F);
        // In third person the charging trident is turned 180 degrees about Z at the hand offset
        // (0.3125, 0.625, -0.125).
        assertMatrix(new Matrix4f().translate(0.3125F, 0.625F, -0.125F).rotateZ((float) Math.PI),
                offhand(frame.thirdPerson(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND));
        SubmitNodeCollector otherItems = new SubmitNodeCollector();
        // Another humanoid holding a trident gets the same offset with no Z turn; its first
        // submitted item is read as that trident.
        new ItemInHandLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>().submit(new PoseStack(), otherItems, 0, otherHumanoid(minecraft, Items.TRIDENT));
        assertMatrix(new Matrix4f().translate(0.3125F, 0.625F, -0.125F), otherItems.items.get(0).pose());

        // One tick after releasing attack, the third-person turn is gone and first person is back
        // at the resting pose.
        minecraft.options.keyAttack.setDown(false);
        ticks(minecraft, 1);
        frame = minecraft.renderFrame(0.0F);
        assertMatrix(new Matrix4f().translate(0.3125F, 0.625F, -0.125F), offhand(frame.thirdPerson(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND));
        assertMatrix(new Matrix4f().translate(-0.56F, -0.52F, -0.72F), firstPersonOffhand(minecraft));
    }
}
