// Stand-in for Cloth Config: builds an on/off entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.network.chat.Component;

public class BooleanToggleBuilder {
    private final Component name;
    private final boolean value;
    /**
     * Left unset this is false, so a reset gives No; in Cloth Config an unset default offers no
     * reset.
     */
    private boolean defaultValue;
    private Component tooltip;
    private Consumer<Boolean> saveConsumer = value -> {
    };

    public BooleanToggleBuilder(Component name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public BooleanToggleBuilder setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public BooleanListEntry build() {
        return new BooleanListEntry(name, value, defaultValue, tooltip, saveConsumer);
    }
}
