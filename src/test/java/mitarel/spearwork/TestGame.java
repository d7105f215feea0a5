/*
 * Helpers for tests that start the game with a given game folder and, if wanted, items in both
 * hands, then run ticks, fetch the client and server players as SpearworkPlayer and count played
 * sounds. Each start sets the gameDir system property before anything else, so that order matters.
 * The player getters throw ClassCastException if a player does not implement SpearworkPlayer.
 */
package mitarel.spearwork;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Starts the game stand-in with the mod loaded, its config folder under a test's temporary folder. */
final class TestGame {
    private TestGame() {
    }

    static Minecraft start(Path gameDir) {
        // The loader reads this property for its game and config folders, so it has to be set
        // before start. It stays set for the rest of the JVM run.
        System.setProperty("gameDir", gameDir.toString());
        return Minecraft.start();
    }

    static Minecraft start(Path gameDir, Item mainHand, Item offHand) {
        Minecraft minecraft = start(gameDir);
        minecraft.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(mainHand));
        minecraft.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(offHand));
        return minecraft;
    }

    static void ticks(Minecraft minecraft, int count) {
        for (int i = 0; i < count; i++) {
            minecraft.runTick();
        }
    }

    static SpearworkPlayer client(Minecraft minecraft) {
        return (SpearworkPlayer) minecraft.player;
    }

    static SpearworkPlayer server(Minecraft minecraft) {
        return (SpearworkPlayer) minecraft.getSingleplayerServer().player;
    }

    static long played(Minecraft minecraft, Holder<SoundEvent> sound) {
        List<SoundEvent> sounds = minecraft.getSingleplayerServer().level.playedSounds;
        // Counts each play on the server level by SoundEvent equality, so a sound played twice
        // gives 2 and one never played gives 0.
        return sounds.stream().filter(sound.value()::equals).count();
    }
}
