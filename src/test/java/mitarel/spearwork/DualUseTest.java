/*
 * Checks when a right-click goes to an offhand shield while the main hand holds something else,
 * and whether a left-click attack still lands while that shield is raised. The client player and
 * the integrated server's player are both checked, so the two sides must agree on the item, the
 * hand and the use state. Further tests cover the restriction setting for non-spear main-hand
 * items, a main-hand shield not being used again while raised, and where a picked-up thrown
 * trident ends up.
 */
package mitarel.spearwork;

import static mitarel.spearwork.TestGame.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

class DualUseTest {
    @TempDir
    Path gameDir;

    private static void assertUsing(Minecraft minecraft, Item item, InteractionHand hand) {
        // Runs the same checks on the client and server players; each message names the class so a
        // failure shows which side disagreed.
        for (LivingEntity player : new LivingEntity[]{minecraft.player, minecraft.getSingleplayerServer().player}) {
            assertTrue(player.isUsingItem(), player.getClass().getSimpleName());
            assertTrue(player.getUseItem().is(item), player.getClass().getSimpleName());
            assertEquals(hand, player.getUsedItemHand());
        }
    }

    /** Right-click raises the offhand shield; while it is up a left-click at a mob attacks it; does it hurt the mob? */
    private static boolean attackPassesWhileShieldRaised(Minecraft minecraft, HitResult aim) {
        // The initial aim decides what use targets; with null there is none. After one tick the
        // offhand shield must be in use on both sides, or the helper fails before attacking.
        minecraft.hitResult = aim;
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 1);
        assertUsing(minecraft, Items.SHIELD, InteractionHand.OFF_HAND);
        // The mob is spawned after the shield is raised and becomes the new aim; health below 20
        // means the attack hurt it.
        Mob mob = minecraft.spawnMob();
        minecraft.hitResult = new EntityHitResult(mob);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 1);
        // Attack is released so the caller's later ticks don't attack again.
        minecraft.options.keyAttack.setDown(false);
        return mob.getHealth() < 20.0F;
    }

    @Test
    void spearInMainHandLetsTheOffhandShieldTakeRightClick() {
        Minecraft minecraft = TestGame.start(gameDir, Items.WOODEN_SPEAR, Items.SHIELD);
        // With a spear in the main hand the attack lands, and the shield is still raised
        // afterwards.
        assertTrue(attackPassesWhileShieldRaised(minecraft, null));
        assertUsing(minecraft, Items.SHIELD, InteractionHand.OFF_HAND);

        // Releasing use lowers the shield on both sides within one tick.
        minecraft.options.keyUse.setDown(false);
        ticks(minecraft, 1);
        assertFalse(minecraft.player.isUsingItem());
        assertFalse(minecraft.getSingleplayerServer().player.isUsingItem());
    }

    @Test
    void aimingAtABlockOrEntityTheMainHandUseGoesToTheShield() {
        // A block aim and an entity aim; null stands for the entity, since the mob can only be
        // spawned once the game has started.
        HitResult[] aims = {new BlockHitResult(new BlockPos(0, 64, 2), Direction.NORTH), null};
        for (HitResult aim : aims) {
            // A new game on each pass, so state from the block case cannot carry into the entity
            // case.
            Minecraft minecraft = TestGame.start(gameDir, Items.WOODEN_SPEAR, Items.SHIELD);
            HitResult target = aim != null ? aim : new EntityHitResult(minecraft.spawnMob());
            assertTrue(attackPassesWhileShieldRaised(minecraft, target));
        }
    }

    @Test
    void restrictDualUseToSpearsDecidesForOtherMainHandItems() {
        Minecraft minecraft = TestGame.start(gameDir, Items.IRON_SWORD, Items.SHIELD);
        // With the default restriction a sword in the main hand does not let the attack through.
        assertFalse(attackPassesWhileShieldRaised(minecraft, null));

        minecraft = TestGame.start(gameDir, Items.IRON_SWORD, Items.SHIELD);
        // The config object is changed in memory without saving, and the next attack already
        // follows it.
        AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig().restrictDualUseToSpears = false;
        assertTrue(attackPassesWhileShieldRaised(minecraft, null));
    }

    @Test
    void shieldInMainHandBesideASpearIsNotUsedAgainWhileRaised() throws Exception {
        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.WOODEN_SPEAR);
        // Shield in the main hand and spear in the offhand; five ticks of use raise the main-hand
        // shield.
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 5);
        assertUsing(minecraft, Items.SHIELD, InteractionHand.MAIN_HAND);

        // startUseItem is private and is called by reflection while the shield is already raised;
        // rightClickDelay still being 0 afterwards shows the further use was stopped before the
        // game's own handling set a delay.
        Field rightClickDelay = Minecraft.class.getDeclaredField("rightClickDelay");
        Method startUseItem = Minecraft.class.getDeclaredMethod("startUseItem");
        rightClickDelay.setAccessible(true);
        startUseItem.setAccessible(true);
        startUseItem.invoke(minecraft);
        assertEquals(0, rightClickDelay.getInt(minecraft), "the further use is cancelled before the game's own");

        // Releasing use lowers the main-hand shield on both sides.
        minecraft.options.keyUse.setDown(false);
        ticks(minecraft, 1);
        assertFalse(minecraft.player.isUsingItem());
        assertFalse(minecraft.getSingleplayerServer().player.isUsingItem());
    }

    @Test
    void pickedUpTridentGoesToAFreeOffhandBesideAShield() {
        // Main-hand and offhand pairs: only shield plus an empty offhand should receive the
        // trident in the offhand.
        Item[][] layouts = {{Items.SHIELD, Items.AIR}, {Items.SHIELD, Items.IRON_SWORD}, {Items.IRON_SWORD, Items.AIR}};
        for (Item[] layout : layouts) {
            Minecraft minecraft = TestGame.start(gameDir, layout[0], layout[1]);
            ServerPlayer player = minecraft.getSingleplayerServer().player;
            // The thrown trident is spawned near the player and must be picked up within one tick.
            ThrownTrident trident = new ThrownTrident(player.level(), 0.5, 0.0, 0.0, new ItemStack(Items.TRIDENT));
            player.level().addFreshEntity(trident);
            ticks(minecraft, 1);

            assertTrue(trident.isRemoved());
            // In the offhand case no trident is expected in the inventory count; in every other
            // layout exactly one is.
            boolean toOffhand = layout[1] == Items.AIR && layout[0] == Items.SHIELD;
            assertEquals(toOffhand, player.getOffhandItem().is(Items.TRIDENT), layout[0] + " + " + layout[1]);
            assertEquals(toOffhand ? 0 : 1, player.getInventory().countItem(Items.TRIDENT), layout[0] + " + " + layout[1]);
        }

        Minecraft minecraft = TestGame.start(gameDir, Items.SHIELD, Items.AIR);
        ServerPlayer player = minecraft.getSingleplayerServer().player;
        // A thrown trident entity carrying an iron sword goes to the inventory and leaves the free
        // offhand empty, so the item, not the entity type, decides.
        player.level().addFreshEntity(new ThrownTrident(player.level(), 0.5, 0.0, 0.0, new ItemStack(Items.IRON_SWORD)));
        ticks(minecraft, 1);
        assertTrue(player.getOffhandItem().isEmpty(), "only spears go to the offhand");
        assertEquals(1, player.getInventory().countItem(Items.IRON_SWORD));

        ThrownTrident creativeOnly = new ThrownTrident(player.level(), 0.5, 0.0, 0.0, new ItemStack(Items.TRIDENT));
        // With CREATIVE_ONLY pickup the entity stays in the world and the offhand stays empty.
        creativeOnly.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        player.level().addFreshEntity(creativeOnly);
        ticks(minecraft, 1);
        assertTrue(player.getOffhandItem().isEmpty() && !creativeOnly.isRemoved(), "a trident the player may not pick up");
    }
}
