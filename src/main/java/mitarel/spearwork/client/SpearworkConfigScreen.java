/*
 * Gives Mod Menu a Cloth Config screen for the two AutoConfig options. Each time the screen is
 * opened, the factory reads the live config object and builds one general category with a boolean
 * toggle per option. The toggles' save consumers write straight into that object, and the saving
 * runnable then persists it through the config holder.
 */
package mitarel.spearwork.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

import mitarel.spearwork.SpearworkConfig;

public class SpearworkConfigScreen implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Runs on every screen open, so each toggle starts from the config object's current value.
        return parent -> {
            SpearworkConfig config = AutoConfig.getConfigHolder(SpearworkConfig.class).getConfig();

            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.translatable("config.spearwork.title"));

            ConfigEntryBuilder entryBuilder = builder.entryBuilder();

            ConfigCategory general = builder.getOrCreateCategory(
                    Component.translatable("config.spearwork.category.general")
            );

            // The default of true here is kept separately from the field default in
            // `SpearworkConfig`, so the two must be changed together.
            general.addEntry(entryBuilder
                    .startBooleanToggle(
                            Component.translatable("config.spearwork.option.enableTridentSpearChanges"),
                            config.enableTridentSpearChanges
                    )
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable(
                            "config.spearwork.option.enableTridentSpearChanges.tooltip"
                    ))
                    .setSaveConsumer(val -> config.enableTridentSpearChanges = val)
                    .build()
            );

            // Built the same way as the trident toggle. It needs its own translation keys for the
            // label and tooltip.
            general.addEntry(entryBuilder
                    .startBooleanToggle(
                            Component.translatable("config.spearwork.option.restrictDualUseToSpears"),
                            config.restrictDualUseToSpears
                    )
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable(
                            "config.spearwork.option.restrictDualUseToSpears.tooltip"
                    ))
                    .setSaveConsumer(val -> config.restrictDualUseToSpears = val)
                    .build()
            );

            // The save consumers only change the in-memory object. This call writes it to disk, so
            // the changes survive a restart.
            builder.setSavingRunnable(() -> AutoConfig.getConfigHolder(SpearworkConfig.class).save());
            return builder.build();
        };
    }
}
