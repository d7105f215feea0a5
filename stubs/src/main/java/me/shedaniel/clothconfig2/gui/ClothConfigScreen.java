// Stand-in for Cloth Config: the config screen, shown as text; saving runs each entry's save consumer, then the
// saving runnable; closing returns to the parent screen without saving.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    public String toText() {
        StringBuilder text = new StringBuilder(title.getString()).append('\n');
        for (ConfigCategory category : categories) {
            text.append('[').append(category.getName().getString()).append("]\n");
            for (BooleanListEntry entry : category.getEntries()) {
                text.append("  ").append(entry.toText()).append('\n');
            }
        }
        return text.toString();
    }

    public Screen saveAndClose() {
        categories.forEach(category -> category.getEntries().forEach(BooleanListEntry::save));
        savingRunnable.run();
        return parent;
    }

    /**
     * Returns the parent even with unsaved toggles; Cloth Config first asks whether to quit
     * without saving.
     */
    public Screen onClose() {
        return parent;
    }
}
