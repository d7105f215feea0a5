// Stand-in for Cloth Config: an on/off entry; a toggle changes only the shown value until it is saved.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class BooleanListEntry {
    private final Component name;
    /**
     * A fixed value here, where Cloth Config's entry reads its default from a supplier.
     */
    private final boolean defaultValue;
    private final Component tooltip;
    private final Consumer<Boolean> saveConsumer;
    private boolean value;

    public BooleanListEntry(Component name, boolean value, boolean defaultValue, Component tooltip, Consumer<Boolean> saveConsumer) {
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    public boolean getValue() {
        return value;
    }

    public void toggle() {
        value = !value;
    }

    public void resetToDefault() {
        value = defaultValue;
    }

    public void save() {
        saveConsumer.accept(value);
    }

    public String toText() {
        return name.getString() + ": " + (value ? "Yes" : "No") + (tooltip != null ? " (" + tooltip.getString() + ")" : "");
    }
}
