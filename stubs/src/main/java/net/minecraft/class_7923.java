// Stand-in for Minecraft's static registries (class_7923): the vanilla registries the mod and the stand-ins fill and read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> ROOT = new LinkedHashMap<>();

    public static final class_2378<class_3414> field_41172 = create("sound_event", null);
    public static final class_2378<class_1291> field_41174 = create("mob_effect", null);
    public static final class_2378<class_2248> field_41175 = create("block", "air");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type", "pig");
    public static final class_2378<class_1792> field_41178 = create("item", "air");
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type", null);
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null);
    public static final class_2378<class_3917<?>> field_41187 = create("menu", null);
    public static final class_2378<class_1320> field_41190 = create("attribute", null);

    private class_7923() {
    }

    private static <T> class_2378<T> create(String id, String defaultId) {
        class_5321<class_2378<T>> key = class_5321.method_29180(class_2960.method_60656(id));
        class_2370<T> registry = new class_2370<>(key, defaultId == null ? null : class_2960.method_60656(defaultId));
        ROOT.put(key, registry);
        return registry;
    }

    /**
     * Only the registries created in this class are found, and any other key gives null, while the
     * game's root registry holds every vanilla registry.
     */
    static class_2378<?> root(class_5321<?> key) {
        return ROOT.get(key);
    }
}
