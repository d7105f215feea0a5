// Minecraft stand-in (see README): an entity's synced values; the server sends the changed ones to the client copy.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values;
    private final Set<Integer> dirty = new HashSet<>();

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * The owner class is ignored and ids come from one global counter, whereas Minecraft numbers
     * ids per entity class hierarchy.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data value id " + accessor.id() + " was never defined");
        }
        return accessor.serializer().type().cast(values.get(accessor.id()));
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), value);
            dirty.add(accessor.id());
        }
    }

    /** Copies the values changed since the last call into the client's copy. */
    public void sendDirtyTo(SynchedEntityData client) {
        for (Integer id : dirty) {
            client.values.put(id, values.get(id));
        }
        dirty.clear();
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor.id(), value) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
