// Stand-in for Minecraft's registry (class_2378): ids to objects and back, in insertion order.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();

    T method_10223(class_2960 id);

    class_2960 method_10221(T value);

    boolean method_10250(class_2960 id);

    boolean method_35842(class_5321<T> key);

    Set<class_2960> method_10235();

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    class_6880<T> method_47983(T value);

    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    class_6885.class_6888<T> method_40260(class_6862<T> tag);

    class_7225.class_7226<T> method_46771();

    default Optional<T> method_17966(class_2960 id) {
        return method_10250(id) ? Optional.ofNullable(method_10223(id)) : Optional.empty();
    }

    default Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        return method_40266(tag).<Iterable<class_6880<T>>>map(n -> n).orElse(java.util.List.of());
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), entry);
    }

    /**
     * The registry is cast to the one registry class here, so any other implementation fails with
     * ClassCastException; Minecraft casts to its mutable registry interface.
     */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        ((class_2370<V>) registry).method_10272(key, entry);
        return entry;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return method_47984(registry, class_5321.method_29179(registry.method_30517(), id), entry);
    }

    static <T> class_6880.class_6883<T> method_47984(class_2378<T> registry, class_5321<T> key, T entry) {
        return ((class_2370<T>) registry).method_10272(key, entry);
    }
}
