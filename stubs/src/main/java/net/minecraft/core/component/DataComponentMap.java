// Minecraft stand-in (see README): an item's components.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> components;

    private DataComponentMap(Map<DataComponentType<?>, Object> components) {
        this.components = components;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.components.putAll(components);
        return builder;
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            // A null value is stored as present, so has() then reports true; Minecraft's builder
            // removes the type when given null.
            components.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(new HashMap<>(components));
        }
    }
}
