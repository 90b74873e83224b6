// Stand-in for Minecraft's saved-data manager (class_26): keeps each world's saved data by name, saved as NBT.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_26 {
    private final Map<String, class_18> loaded = new LinkedHashMap<>();
    private final Map<String, class_2487> saved;
    private final class_7225.class_7874 registries;

    public class_26(class_7225.class_7874 registries) {
        this(registries, new HashMap<>());
    }

    /** A manager over an NBT store (by name) that an earlier manager saved into. */
    public class_26(class_7225.class_7874 registries, Map<String, class_2487> saved) {
        this.registries = registries;
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<?> type, String id) {
        T state = method_20786(type, id);
        if (state == null) {
            state = (T) type.constructor().get();
            method_123(id, state);
        }
        return state;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<?> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null && saved.containsKey(id)) {
            state = type.deserializer().load(saved.get(id).method_10562("data"), registries);
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void method_123(String id, class_18 state) {
        loaded.put(id, state);
    }

    /** Writes every dirty state to its NBT entry ({"data": ...}). */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79() && saved.containsKey(id)) return;
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), registries));
            saved.put(id, root);
            state.method_78(false);
        });
    }

    /** The saved NBT by name (what a save leaves behind). */
    public Map<String, class_2487> savedNbt() {
        return saved;
    }
}
