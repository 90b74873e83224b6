// Stand-in for Minecraft's simple registry (class_2370): the one registry implementation, optionally with a default id.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T>, class_7225.class_7226<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, class_6885.class_6888<T>> tags = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this(key, null);
    }

    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * No frozen check is made, so entries can be added at any time here; Minecraft's registry
     * throws once it is frozen.
     */
    public synchronized class_6880.class_6883<T> method_10272(class_5321<T> entryKey, T value) {
        if (byId.containsKey(entryKey.method_29177())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.method_29177());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.method_29177());
        }
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(entryKey, value);
        byId.put(entryKey.method_29177(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public void method_40257(Map<class_6862<T>, List<class_6880<T>>> tagMap) {
        Map<class_6880.class_6883<T>, Set<class_6862<T>>> perEntry = new HashMap<>();
        for (class_6880.class_6883<T> ref : byId.values()) perEntry.put(ref, new HashSet<>());
        tags.clear();
        tagMap.forEach((tag, entries) -> {
            List<class_6880<T>> resolved = new ArrayList<>();
            for (class_6880<T> e : entries) {
                class_6880.class_6883<T> ref = byValue.get(e.comp_349());
                if (ref != null) {
                    resolved.add(ref);
                    perEntry.get(ref).add(tag);
                }
            }
            method_40260(tag).setEntries(resolved);
        });
        perEntry.forEach(class_6880.class_6883::setTags);
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        // Falling back to the default id, here and in the reverse lookup, is what Minecraft's
        // defaulted registry does; its plain simple registry gives null for an unknown id or
        // value.
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? defaultId : ref.method_40237().method_29177();
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public boolean method_35842(class_5321<T> entryKey) {
        return byId.containsKey(entryKey.method_29177());
    }

    @Override
    public Set<class_2960> method_10235() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.method_29177()));
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public synchronized class_6885.class_6888<T> method_40260(class_6862<T> tag) {
        return tags.computeIfAbsent(tag, class_6885.class_6888::new);
    }

    @Override
    public class_7225.class_7226<T> method_46771() {
        return this;
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> entryKey) {
        return method_40264(entryKey);
    }

    @Override
    public Iterator<T> iterator() {
        List<T> values = new ArrayList<>(byId.size());
        for (class_6880.class_6883<T> ref : byId.values()) values.add(ref.comp_349());
        return values.iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + " (" + byId.size() + ")]";
    }
}
