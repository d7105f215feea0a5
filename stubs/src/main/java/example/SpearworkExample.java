// Example host: starts the game stand-in with the mods on the class path loaded through the loader stand-in, holds a
// shield in the main hand and a wooden spear in the offhand, holds attack for twelve ticks, lets go, and prints per
// tick what the game shows.
package example;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SpearworkExample {
    private SpearworkExample() {
    }

    /** Reads a value that a mod adds to the player, or "-" when no mod adds it. */
    private static Object read(Entity player, String method) {
        try {
            return player.getClass().getMethod(method).invoke(player);
        } catch (ReflectiveOperationException e) {
            return "-";
        }
    }

    private static String state(Entity player) {
        return "charging=" + read(player, "spearwork$isChargingOffhandSpear")
                + " ticks=" + read(player, "spearwork$getOffhandChargeAnimTicks");
    }

    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.start();
        minecraft.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        minecraft.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.WOODEN_SPEAR));
        List<SoundEvent> sounds = minecraft.getSingleplayerServer().level.playedSounds;
        minecraft.options.keyAttack.setDown(true);
        for (int tick = 1; tick <= 15; tick++) {
            if (tick == 13) {
                minecraft.options.keyAttack.setDown(false);
            }
            int soundsBefore = sounds.size();
            minecraft.runTick();
            System.out.printf("tick %2d attack=%-5s client: %-26s server: %-26s sounds: %s%n", tick, minecraft.options.keyAttack.isDown(),
                    state(minecraft.player), state(minecraft.getSingleplayerServer().player), sounds.subList(soundsBefore, sounds.size()).stream().map(SoundEvent::location).toList());
        }
    }
}
