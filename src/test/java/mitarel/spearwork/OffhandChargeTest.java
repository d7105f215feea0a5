/*
 * Covers charging a spear or trident held in the offhand beside a main-hand shield: holding attack
 * starts a charge instead of the vanilla attack, the client asks the server with a charge payload,
 * and releasing attack ends the charge on both sides. The SpearworkPlayer views returned by the
 * client and server helpers expose the charge flag, charge animation ticks, recoil ticks and
 * shield blocking, so each test can compare both sides. Other tests hold use during a charge to
 * raise the main-hand shield, follow the kinetic hit with its sound and recoil countdown, and send
 * payloads by hand to see which item layouts the server refuses.
 */
package mitarel.spearwork;

import static mitarel.spearwork.TestGame.client;
import static mitarel.spearwork.TestGame.played;
import static mitarel.spearwork.TestGame.server;
import static mitarel.spearwork.TestGame.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import mitarel.spearwork.client.SpearworkChargeDisplay;
import mitarel.spearwork.network.ServerboundOffhandWeaponChargePacket;
import mitarel.spearwork.network.ServerboundOffhandWeaponReleasePacket;
import mitarel.spearwork.network.ServerboundShieldBlockPacket;

class OffhandChargeTest {
    @TempDir
    Path gameDir;

    private void chargeAndRelease(Item offhand) {
        // Shield in the main hand, the given weapon in the offhand, and three ticks of attack held
        // at a mob.
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, offhand);
        Mob mob = minecraft.spawnMob();
        minecraft.hitResult = new EntityHitResult(mob);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 3);

        // One use sound for the whole press, and both sides count 3 animation ticks.
        assertEquals(1, played(minecraft, SoundEvents.SPEAR_USE));
        assertTrue(server(minecraft).spearwork$isChargingOffhandSpear());
        assertTrue(client(minecraft).spearwork$isChargingOffhandSpear());
        assertEquals(3, server(minecraft).spearwork$getOffhandChargeAnimTicks());
        assertEquals(3, client(minecraft).spearwork$getOffhandChargeAnimTicks());
        // The mob keeps its 20 health and the client arm does not swing, so the charge replaced
        // the vanilla attack.
        assertEquals(20.0F, mob.getHealth(), "no vanilla attack");
        assertNull(minecraft.player.swingingArm);

        // Releasing attack clears the flag and resets the animation ticks to 0 on both sides
        // within one tick.
        minecraft.options.keyAttack.setDown(false);
        ticks(minecraft, 1);
        for (SpearworkPlayer player : new SpearworkPlayer[]{server(minecraft), client(minecraft)}) {
            assertFalse(player.spearwork$isChargingOffhandSpear());
            assertEquals(0, player.spearwork$getOffhandChargeAnimTicks());
        }
    }

    @Test
    void attackChargesAnOffhandSpearBesideAMainHandShield() {
        chargeAndRelease(Items.WOODEN_SPEAR);
    }

    @Test
    void attackChargesAnOffhandTridentBesideAMainHandShield() {
        chargeAndRelease(Items.TRIDENT);
    }

    @Test
    void oneChargePayloadPerPressAndSwappingTheOffhandStopsTheCharge() {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        ServerPlayer serverPlayer = minecraft.getSingleplayerServer().player;
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 2);

        // Swapping the server player's offhand to a sword ends the charge on the next tick.
        serverPlayer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_SWORD));
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isChargingOffhandSpear());
        // Putting the spear back while attack is still held does not restart the charge: the held
        // press sends only one request, so the use sound count stays at 1.
        serverPlayer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.WOODEN_SPEAR));
        ticks(minecraft, 3);
        assertFalse(server(minecraft).spearwork$isChargingOffhandSpear(), "the held press asks once");
        assertEquals(1, played(minecraft, SoundEvents.SPEAR_USE));

        // Releasing and pressing again starts a second charge with a second use sound.
        minecraft.options.keyAttack.setDown(false);
        ticks(minecraft, 1);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 1);
        assertTrue(server(minecraft).spearwork$isChargingOffhandSpear());
        assertEquals(2, played(minecraft, SoundEvents.SPEAR_USE));
    }

    @Test
    void heldAttackAtABlockBreaksNothingWithShieldAndSpear() {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        // Held attack at a block with shield and spear must not mine it: destroy progress stays 0
        // after five ticks.
        minecraft.hitResult = new BlockHitResult(new BlockPos(0, 64, 2), Direction.NORTH);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 5);
        assertEquals(0.0F, minecraft.gameMode.getDestroyProgress());

        // With an empty main hand the same held attack mines, so the suppression depends on the
        // shield.
        minecraft.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ticks(minecraft, 5);
        assertTrue(minecraft.gameMode.getDestroyProgress() > 0.0F);
    }

    @Test
    void spearWithoutShieldKeepsTheVanillaAttack() {
        // With a sword instead of a shield no charge starts and the vanilla attack leaves the mob
        // at 19.
        Minecraft minecraft = TestGame.start(gameDir, Items.IRON_SWORD, Items.WOODEN_SPEAR);
        Mob mob = minecraft.spawnMob();
        minecraft.hitResult = new EntityHitResult(mob);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 2);

        assertFalse(server(minecraft).spearwork$isChargingOffhandSpear());
        assertEquals(19.0F, mob.getHealth());
    }

    @Test
    void heldUseDuringTheChargeRaisesTheMainHandShield() {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        ServerPlayer serverPlayer = minecraft.getSingleplayerServer().player;
        Mob mob = minecraft.spawnMob();
        // The mob is moved to z 10 before the charge starts; its direct hit takes the server
        // player to 17 while use is not held.
        mob.setPos(0.0, 0.0, 10.0);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 2);
        mob.doHurtTarget(minecraft.getSingleplayerServer().level, serverPlayer);
        assertEquals(17.0F, serverPlayer.getHealth(), "without use held the hit lands");

        // One tick of held use raises the main-hand shield on the server, and the mob's next hit
        // returns false, leaving health at 17.
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 1);
        assertTrue(server(minecraft).spearwork$isShieldBlocking());
        assertEquals(InteractionHand.MAIN_HAND, minecraft.player.getUsedItemHand());
        assertFalse(mob.doHurtTarget(minecraft.getSingleplayerServer().level, serverPlayer));
        assertEquals(17.0F, serverPlayer.getHealth());

        // Releasing use lowers the shield, and the client's used hand goes back to the offhand,
        // where the charge goes on.
        minecraft.options.keyUse.setDown(false);
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isShieldBlocking());
        assertEquals(InteractionHand.OFF_HAND, minecraft.player.getUsedItemHand());

        // Raising the shield again and then swapping the client's main hand to a sword ends the
        // block on the server and the charge on the client.
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 1);
        minecraft.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isShieldBlocking(), "swapping the shield away stops the charge");
        assertFalse(client(minecraft).spearwork$isChargingOffhandSpear());
    }

    @Test
    void kineticHitGivesFeedbackAndRecoil() {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        Mob mob = minecraft.spawnMob();
        minecraft.options.keyAttack.setDown(true);
        // Ten ticks of charge leave the mob unhurt and no hit sound, because the kinetic delay has
        // not passed.
        ticks(minecraft, 10);
        assertEquals(20.0F, mob.getHealth(), "the kinetic delay has not passed");
        assertEquals(0, played(minecraft, SoundEvents.SPEAR_HIT));

        // On the eleventh tick the hit lands, its sound plays once, the client level heard only
        // that sound, and the server swings the offhand.
        ticks(minecraft, 1);
        assertTrue(mob.getHealth() < 20.0F);
        assertEquals(1, played(minecraft, SoundEvents.SPEAR_HIT));
        assertEquals(List.of(SoundEvents.SPEAR_HIT.value()), minecraft.level.playedSounds, "the client's own hit sound");
        assertEquals(InteractionHand.OFF_HAND, minecraft.getSingleplayerServer().player.swingingArm);
        // Recoil is set to 15 and counted down once in that same tick, so it reads 14.
        assertEquals(14, server(minecraft).spearwork$getRecoilTicks(), "15, then counted down in the same tick");

        SpearworkChargeDisplay display = (SpearworkChargeDisplay) minecraft.player;
        // After one more tick the server reads 13; the client's smoothed recoil at partial tick 1
        // is 12.5, and one tick later it is 1.5 lower, 11.0.
        ticks(minecraft, 1);
        assertEquals(13, server(minecraft).spearwork$getRecoilTicks());
        float smoothed = display.spearwork$getSmoothedRecoilTicks(1.0F);
        assertEquals(12.5F, smoothed);
        ticks(minecraft, 1);
        assertEquals(smoothed - 1.5F, display.spearwork$getSmoothedRecoilTicks(1.0F));
        // Three more ticks with attack still held bring no second hit.
        ticks(minecraft, 3);
        assertEquals(1, played(minecraft, SoundEvents.SPEAR_HIT), "one hit per use");
    }

    @Test
    void serverRefusesChargeAndReleaseRequestsThatDoNotFitTheLayout() {
        Minecraft minecraft = TestGame.start(gameDir);
        minecraft.gameMode = null; // only this test's requests reach the server, none from the client's keys
        ServerPlayer serverPlayer = minecraft.getSingleplayerServer().player;
        // Refused layouts: sword plus spear (no shield), shield plus sword (no spear) and shield
        // plus shield; a charge request sent directly starts nothing in each.
        Item[][] refused = {{Items.IRON_SWORD, Items.WOODEN_SPEAR}, {Items.SHIELD, Items.IRON_SWORD}, {Items.SHIELD, Items.SHIELD}};
        for (Item[] layout : refused) {
            serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(layout[0]));
            serverPlayer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(layout[1]));
            ClientPlayNetworking.send(ServerboundOffhandWeaponChargePacket.INSTANCE);
            ticks(minecraft, 1);
            assertFalse(server(minecraft).spearwork$isChargingOffhandSpear(), layout[0] + " + " + layout[1]);
        }

        // Shield and spear, but the spear is on a 2-tick cooldown, so the request is refused.
        serverPlayer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.WOODEN_SPEAR));
        serverPlayer.getCooldowns().addCooldown(serverPlayer.getOffhandItem(), 2);
        ClientPlayNetworking.send(ServerboundOffhandWeaponChargePacket.INSTANCE);
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isChargingOffhandSpear(), "on cooldown");

        // One more tick lets the 2-tick cooldown run out; the next request starts a charge, and a
        // second request three ticks later neither plays the use sound again nor resets the
        // counter, which reads 4 after four ticks.
        ticks(minecraft, 1);
        ClientPlayNetworking.send(ServerboundOffhandWeaponChargePacket.INSTANCE);
        ticks(minecraft, 3);
        ClientPlayNetworking.send(ServerboundOffhandWeaponChargePacket.INSTANCE);
        ticks(minecraft, 1);
        assertEquals(1, played(minecraft, SoundEvents.SPEAR_USE), "a running charge is not restarted");
        assertEquals(4, server(minecraft).spearwork$getOffhandChargeAnimTicks());

        // With a sword in the main hand the block request is refused for lack of a blocking item,
        // and the release is ignored because the layout is no longer shield and spear, so the
        // charge keeps running.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        ClientPlayNetworking.send(new ServerboundShieldBlockPacket(true));
        ClientPlayNetworking.send(ServerboundOffhandWeaponReleasePacket.INSTANCE);
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isShieldBlocking(), "no blocking item held");
        assertTrue(server(minecraft).spearwork$isChargingOffhandSpear(), "release needs the shield and spear layout");

        // With the shield back in the main hand the same release ends the charge.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        ClientPlayNetworking.send(ServerboundOffhandWeaponReleasePacket.INSTANCE);
        ticks(minecraft, 1);
        assertFalse(server(minecraft).spearwork$isChargingOffhandSpear());
    }

    @Test
    void kineticFeedbackAndChargeBlockingNeedAChargingShieldAndSpearLayout() {
        Minecraft minecraft = TestGame.start(gameDir);
        ServerPlayer player = minecraft.getSingleplayerServer().player;
        ServerLevel level = minecraft.getSingleplayerServer().level;
        SpearworkPlayer charge = server(minecraft);
        Mob mob = minecraft.spawnMob();
        Item[][] layouts = {{Items.WOODEN_SPEAR, Items.SHIELD}, {Items.SHIELD, Items.WOODEN_SPEAR}, {Items.IRON_SWORD, Items.WOODEN_SPEAR}};
        // Expected recoil per layout: 15 for shield and spear in either hand order, 0 for sword
        // and spear.
        int[] recoil = {15, 15, 0};
        for (int i = 0; i < layouts.length; i++) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(layouts[i][0]));
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(layouts[i][1]));
            // The charging flag is set and recoil cleared by hand before each kinetic hit from the
            // player.
            charge.spearwork$setChargingOffhandSpear(true);
            charge.spearwork$setRecoilTicks(0);
            mob.hurtServer(level, new DamageSource(DamageSource.KINETIC_WEAPON, player), 1.0F);
            assertEquals(recoil[i], charge.spearwork$getRecoilTicks(), layouts[i][0] + " + " + layouts[i][1]);
        }
        // A mob's own attack gives no recoil, nor does a kinetic hit with shield and spear once
        // charging is off; recoil is still 0 after both.
        charge.spearwork$setRecoilTicks(0);
        mob.hurtServer(level, new DamageSource(DamageSource.MOB_ATTACK, mob), 1.0F);
        charge.spearwork$setChargingOffhandSpear(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        mob.hurtServer(level, new DamageSource(DamageSource.KINETIC_WEAPON, player), 1.0F);
        assertEquals(0, charge.spearwork$getRecoilTicks(), "a mob's hit, or no charge running");

        // getItemBlockingWith returns the main-hand shield only while blocking and charging are
        // both on and the offhand holds a spear; removing any one of these gives null.
        charge.spearwork$setShieldBlocking(true);
        assertNull(player.getItemBlockingWith(), "not charging");
        charge.spearwork$setChargingOffhandSpear(true);
        assertSame(player.getMainHandItem(), player.getItemBlockingWith());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.IRON_SWORD));
        assertNull(player.getItemBlockingWith(), "offhand not a spear");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.WOODEN_SPEAR));
        charge.spearwork$setShieldBlocking(false);
        assertNull(player.getItemBlockingWith(), "shield not raised");
    }
}
