// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity's watched values, by accessor id. Ids are numbered per class, after the superclasses' ids.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Object[] values;

    private SynchedEntityData(Object[] values) {
        this.values = values;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.computeIfAbsent(owner, SynchedEntityData::firstIdOf);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstIdOf(Class<?> owner) {
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            Integer next = NEXT_ID.get(c);
            if (next != null) return next;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values[key.id()];
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        values[key.id()] = value;
    }

    /** Takes every value of the other entity's data, as a client's copy does from the server's. */
    public void assignValues(SynchedEntityData from) {
        System.arraycopy(from.values, 0, values, 0, values.length);
    }

    public static class Builder {
        private final Object[] values = new Object[256];

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values[key.id()] != null) throw new IllegalStateException("Duplicate id value for " + key.id());
            values[key.id()] = value;
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
