// Stand-in for Minecraft's dynamic registry manager (class_5455): the static registries plus data-driven ones made on demand.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public interface class_5455 extends class_7225.class_7874 {
    // The one manager of the single-player game: worlds return it from their registry-manager getter.
    class_5455 STAND_IN = new class_5455() {
        private final Map<class_5321<?>, class_2378<?>> dynamic = new ConcurrentHashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            class_2378<?> registry = class_7923.root(key);
            if (registry == null) registry = dynamic.computeIfAbsent(key, k -> new class_2370((class_5321) k));
            return Optional.of((class_2378<E>) registry);
        }
    };

    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<class_7225.class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> key) {
        return this.<T>method_33310(key).map(class_2378::method_46771);
    }
}
