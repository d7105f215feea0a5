/*
 * Checks what starting the game with the mod does: the config file is written with defaults or
 * read back, the three serverbound payload types are registered, and item components change. The
 * trident gets the spear-like sounds, swing, reach and attack modifiers only while
 * enableTridentSpearChanges is on, while each spear listed gets its kinetic and piercing changes
 * either way. Each test uses its own temporary game directory, so a config file written in one
 * test never reaches another.
 */
package mitarel.spearwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;

import mitarel.spearwork.network.ServerboundOffhandWeaponChargePacket;
import mitarel.spearwork.network.ServerboundOffhandWeaponReleasePacket;
import mitarel.spearwork.network.ServerboundShieldBlockPacket;

class ModStartTest {
    /**
     * All seven spear tiers; the last test checks each against one expected kinetic weapon.
     */
    private static final List<Item> SPEARS = List.of(Items.WOODEN_SPEAR, Items.STONE_SPEAR, Items.COPPER_SPEAR, Items.IRON_SPEAR,
            Items.GOLDEN_SPEAR, Items.DIAMOND_SPEAR, Items.NETHERITE_SPEAR);

    @TempDir
    Path gameDir;

    private JsonObject configFile() throws Exception {
        // Reads config/spearwork.json back from disk on each call.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/spearwork.json"))).getAsJsonObject();
    }

    @Test
    void startRegistersConfigPayloadsAndComponentChanges() throws Exception {
        // A first start in an empty directory writes both options as true.
        TestGame.start(gameDir);

        JsonObject config = configFile();
        assertTrue(config.get("enableTridentSpearChanges").getAsBoolean());
        assertTrue(config.get("restrictDualUseToSpears").getAsBoolean());
        // A non-null codec shows each payload type is registered for serverbound play.
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(ServerboundShieldBlockPacket.TYPE));
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(ServerboundOffhandWeaponChargePacket.TYPE));
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(ServerboundOffhandWeaponReleasePacket.TYPE));
        // With the default config the trident stack gains the kinetic component.
        assertTrue(new ItemStack(Items.TRIDENT).has(DataComponents.KINETIC_WEAPON));

        // The config directory already exists from the first start; after the file is overwritten
        // and the game restarted, the holder holds both false values and the file keeps them
        // rather than being reset to defaults.
        Files.writeString(gameDir.resolve("config/spearwork.json"), "{\"enableTridentSpearChanges\": false, \"restrictDualUseToSpears\": false}");
        TestGame.start(gameDir);
        SpearworkConfig reread = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();
        assertFalse(reread.enableTridentSpearChanges);
        assertFalse(reread.restrictDualUseToSpears);
        assertFalse(configFile().get("enableTridentSpearChanges").getAsBoolean());
    }

    @Test
    void tridentBecomesSpearLikeWithTheOptionOn() {
        TestGame.start(gameDir);
        ItemStack trident = new ItemStack(Items.TRIDENT);

        // With the option on, the kinetic component uses the spear use and hit sounds.
        KineticWeapon kinetic = trident.get(DataComponents.KINETIC_WEAPON);
        assertEquals(Optional.of(SoundEvents.SPEAR_USE), kinetic.sound());
        assertEquals(Optional.of(SoundEvents.SPEAR_HIT), kinetic.hitSound());
        PiercingWeapon piercing = trident.get(DataComponents.PIERCING_WEAPON);
        assertEquals(Optional.of(SoundEvents.SPEAR_ATTACK), piercing.sound());
        assertTrue(trident.has(DataComponents.USE_EFFECTS));
        assertTrue(trident.has(DataComponents.WEAPON));
        assertTrue(trident.has(DataComponents.ATTACK_RANGE));
        // Minimum attack charge 1.0 and a 22-tick stab swing.
        assertEquals(1.0F, trident.get(DataComponents.MINIMUM_ATTACK_CHARGE));
        assertEquals(SwingAnimationType.STAB, trident.get(DataComponents.SWING_ANIMATION).type());
        assertEquals(22, trident.get(DataComponents.SWING_ANIMATION).duration());
        // Modifiers are read by index, so their order matters: attack damage +8 first, then attack
        // speed about -3.0909, checked to 1e-4.
        List<ItemAttributeModifiers.Entry> modifiers = trident.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers();
        assertEquals(Attributes.ATTACK_DAMAGE, modifiers.get(0).attribute());
        assertEquals(8.0, modifiers.get(0).modifier().amount());
        assertEquals(Attributes.ATTACK_SPEED, modifiers.get(1).attribute());
        // Against the player's base attack speed of 4, 4 - 3.0909 = 0.9091 attacks per second,
        // about 22 ticks per attack, the same as the swing duration.
        assertEquals(-3.0909, modifiers.get(1).modifier().amount(), 1.0E-4);
        // Every modifier applies only to the main-hand slot group.
        assertTrue(modifiers.stream().allMatch(entry -> entry.slot() == EquipmentSlotGroup.MAINHAND));
    }

    @Test
    void tridentKeepsVanillaStatsWithTheOptionOffAndSpearsAlwaysChange() throws Exception {
        // The directory must be created because the game has not started here yet; only the
        // trident option is written, so the other keeps its default.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/spearwork.json"), "{\"enableTridentSpearChanges\": false}");
        TestGame.start(gameDir);
        ItemStack trident = new ItemStack(Items.TRIDENT);

        // With the option off the trident keeps its kinetic and piercing components, with no
        // sounds, and keeps its use effects.
        assertEquals(Optional.empty(), trident.get(DataComponents.KINETIC_WEAPON).sound());
        assertEquals(Optional.empty(), trident.get(DataComponents.KINETIC_WEAPON).hitSound());
        assertEquals(Optional.empty(), trident.get(DataComponents.PIERCING_WEAPON).sound());
        assertTrue(trident.has(DataComponents.USE_EFFECTS));
        // None of the range, charge, swing or modifier components are added.
        assertNull(trident.get(DataComponents.ATTACK_RANGE));
        assertNull(trident.get(DataComponents.MINIMUM_ATTACK_CHARGE));
        assertNull(trident.get(DataComponents.SWING_ANIMATION));
        assertNull(trident.get(DataComponents.ATTRIBUTE_MODIFIERS));

        // The expected spear kinetic data; only damage multiplier, delay ticks and use sound are
        // compared below.
        KineticWeapon tridentSpearWeapon = new KineticWeapon(10, 12, null, null, null, 0.38F, 0.95F,
                Optional.of(SoundEvents.SPEAR_USE), Optional.of(SoundEvents.SPEAR_HIT));
        // Each spear is checked while the trident option is off, showing spear changes apply
        // regardless.
        for (Item spear : SPEARS) {
            ItemStack stack = new ItemStack(spear);
            KineticWeapon kinetic = stack.get(DataComponents.KINETIC_WEAPON);
            assertEquals(tridentSpearWeapon.damageMultiplier(), kinetic.damageMultiplier(), spear.toString());
            assertEquals(tridentSpearWeapon.delayTicks(), kinetic.delayTicks(), spear.toString());
            assertEquals(tridentSpearWeapon.sound(), kinetic.sound(), spear.toString());
            assertEquals(Optional.of(SoundEvents.SPEAR_ATTACK), stack.get(DataComponents.PIERCING_WEAPON).sound());
            assertTrue(stack.has(DataComponents.USE_EFFECTS));
            assertEquals(SwingAnimationType.STAB, stack.get(DataComponents.SWING_ANIMATION).type());
        }
    }
}
