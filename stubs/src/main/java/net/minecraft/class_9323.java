// Stand-in for Minecraft's component map (class_9323, ComponentMap): only what this mod uses.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface class_9323 {
    @Nullable
    <T> T method_57829(class_9331<? extends T> type);

    Set<class_9331<?>> method_57831();

    default boolean method_57832(class_9331<?> type) {
        return method_57829(type) != null;
    }

    /** A fixed map of values (the defaults an item's settings built). */
    static class_9323 of(Map<class_9331<?>, Object> values) {
        Map<class_9331<?>, Object> copy = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        return new class_9323() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> T method_57829(class_9331<? extends T> type) {
                return (T) copy.get(type);
            }

            @Override
            public Set<class_9331<?>> method_57831() {
                return copy.keySet();
            }
        };
    }
}
