/*
 * Drives the mod's settings screen, opened through Mod Menu, and checks its text, what saving
 * writes to config/spearwork.json and how the saved values change play. Entries are addressed by
 * index: entry 0 is the trident option and entry 1 the dual-use restriction, in the order the
 * screen text lists them. Tests toggle entries, then either save and close or only close, and read
 * the JSON file back with Gson.
 */
package mitarel.spearwork;

import static mitarel.spearwork.TestGame.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

class ConfigScreenTest {
    @TempDir
    Path gameDir;

    private ClothConfigScreen open() {
        // Looks the screen up by mod id with no parent screen; the cast expects a Cloth Config
        // screen.
        return (ClothConfigScreen) ModMenu.getConfigScreen("spearwork", null);
    }

    private List<BooleanListEntry> entries(ClothConfigScreen screen) {
        // Only the first category, General, is read, and its entries are typed as boolean entries.
        return screen.getCategories().get(0).getEntries();
    }

    private JsonObject configFile() throws Exception {
        // Parses the file afresh on each call, so assertions see what was last written to disk
        // rather than the in-memory config.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/spearwork.json"))).getAsJsonObject();
    }

    @Test
    void modMenuOpensTheSettingsAndSavedOptionsTakeEffect() throws Exception {
        Minecraft minecraft = TestGame.start(gameDir, Items.IRON_SWORD, Items.SHIELD);
        ClothConfigScreen screen = open();
        // The expected text pins both labels and tooltips, with both defaults shown as Yes.
        assertEquals("""
                Spearwork Settings
                [General]
                  Trident spear changes: Yes (Gives the trident the spear's charge sounds, stab swing, reach and attack stats. \
                Takes effect on the next start.)
                  Dual use with spears only: Yes (When on, only a spear in the main hand lets the offhand shield take right-click; \
                when off, any main-hand item does.)
                """, screen.toText());

        // Turning the restriction off and saving writes false to the file at once.
        entries(screen).get(1).toggle();
        screen.saveAndClose();
        assertFalse(configFile().get("restrictDualUseToSpears").getAsBoolean());
        // Use is pressed first so the attack comes while the offhand shield is up; mob health
        // below 20 shows the sword hit landed.
        Mob mob = minecraft.spawnMob();
        minecraft.options.keyUse.setDown(true);
        ticks(minecraft, 1);
        minecraft.hitResult = new EntityHitResult(mob);
        minecraft.options.keyAttack.setDown(true);
        ticks(minecraft, 1);
        assertTrue(minecraft.getSingleplayerServer().player.isUsingItem());
        assertTrue(mob.getHealth() < 20.0F, "the sword now works like a spear beside the offhand shield");

        screen = open();
        // The trident option is saved as off, yet the trident still carries the spear swing
        // animation, since that change only takes effect at start.
        entries(screen).get(0).toggle();
        screen.saveAndClose();
        assertTrue(new ItemStack(Items.TRIDENT).has(DataComponents.SWING_ANIMATION), "until the next start");
        // Starting again in the same directory rereads the saved file: the trident has no spear
        // sounds, swing animation or attribute modifiers.
        TestGame.start(gameDir);
        ItemStack trident = new ItemStack(Items.TRIDENT);
        assertEquals(Optional.empty(), trident.get(DataComponents.KINETIC_WEAPON).sound());
        assertEquals(Optional.empty(), trident.get(DataComponents.PIERCING_WEAPON).hitSound());
        assertNull(trident.get(DataComponents.SWING_ANIMATION));
        assertNull(trident.get(DataComponents.ATTRIBUTE_MODIFIERS));
    }

    @Test
    void closingWithoutSavingKeepsFileAndValuesAndResetRestoresTheDefault() throws Exception {
        // Starting writes the default file; its exact text is kept to compare after a discarded
        // edit.
        TestGame.start(gameDir);
        String before = Files.readString(gameDir.resolve("config/spearwork.json"));
        ClothConfigScreen screen = open();
        // Both entries are toggled only on the screen, and onClose closes without saving.
        entries(screen).forEach(BooleanListEntry::toggle);
        assertTrue(screen.toText().contains("Trident spear changes: No"));
        screen.onClose();

        // Neither the file text nor the loaded config changes, so both options stay true.
        assertEquals(before, Files.readString(gameDir.resolve("config/spearwork.json")));
        SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
        assertTrue(config.enableTridentSpearChanges);
        assertTrue(config.restrictDualUseToSpears);

        screen = open();
        // Toggling and then resetting entry 1 returns it to its default of true, which is what
        // gets saved.
        entries(screen).get(1).toggle();
        entries(screen).get(1).resetToDefault();
        screen.saveAndClose();
        assertTrue(configFile().get("restrictDualUseToSpears").getAsBoolean());
    }
}
