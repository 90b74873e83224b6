// Stand-in for Minecraft's data tracker (class_2945): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final class_9221 trackedEntity;
    private final Map<Integer, class_2945.class_2946<?>> entries;

    class_2945(class_9221 trackedEntity, Map<Integer, class_2945.class_2946<?>> entries) {
        this.trackedEntity = trackedEntity;
        this.entries = entries;
    }

    /** Ids are counted per class, starting after the ids of its superclasses. */
    public static synchronized <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        int id;
        if (NEXT_IDS.containsKey(entityClass)) {
            id = NEXT_IDS.get(entityClass);
        } else {
            id = 0;
            for (Class<?> c = entityClass.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_IDS.containsKey(c)) {
                    id = NEXT_IDS.get(c);
                    break;
                }
            }
        }
        // The game throws once an id passes 254; ids here have no upper limit.
        NEXT_IDS.put(entityClass, id + 1);
        return handler.method_12717(id);
    }

    @SuppressWarnings("unchecked")
    private <T> class_2945.class_2946<T> getEntry(class_2940<T> key) {
        class_2945.class_2946<?> entry = this.entries.get(key.method_12713());
        if (entry == null) {
            throw new IllegalArgumentException("Unknown data key " + key + " for " + this.trackedEntity);
        }
        return (class_2945.class_2946<T>) entry;
    }

    public <T> T method_12789(class_2940<T> key) {
        return this.getEntry(key).value;
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        this.method_49743(key, value, false);
    }

    public <T> void method_49743(class_2940<T> key, T value, boolean force) {
        class_2945.class_2946<T> entry = this.getEntry(key);
        if (force || !Objects.equals(value, entry.value)) {
            // Unlike the game, no dirty flag is set, so nothing is queued to sync.
            entry.value = value;
            this.trackedEntity.method_5674(key);
        }
    }

    static final class class_2946<T> {
        T value;

        class_2946(T value) {
            this.value = value;
        }
    }

    public static class class_9222 {
        private final class_9221 entity;
        private final Map<Integer, class_2945.class_2946<?>> entries = new LinkedHashMap<>();

        public class_9222(class_9221 entity) {
            this.entity = entity;
        }

        public <T> class_2945.class_9222 method_56912(class_2940<T> data, T value) {
            if (this.entries.containsKey(data.method_12713())) {
                throw new IllegalArgumentException("Duplicate id value for " + data.method_12713() + "!");
            }
            this.entries.put(data.method_12713(), new class_2945.class_2946<>(value));
            return this;
        }

        public class_2945 method_56914() {
            // The game throws if any id below the class's count was left unset; this build allows
            // gaps.
            return new class_2945(this.entity, this.entries);
        }
    }
}
