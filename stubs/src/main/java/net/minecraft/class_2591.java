// Stand-in for Minecraft's block entity type (class_2591) and its builder: a registered type; blocks make their block entities.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = method_12063("chest");
    public static final class_2591<class_3719> field_16411 = method_12063("barrel");
    public static final class_2591<class_2614> field_11888 = method_12063("hopper");
    public static final class_2591<class_2636> field_11889 = method_12063("mob_spawner");
    public static final class_2591<class_3924> field_17380 = method_12063("campfire");
    public static final class_2591<class_3866> field_11903 = method_12063("furnace");

    private class_2591() {
    }

    private static <T extends class_2586> class_2591<T> method_12063(String id) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), new class_2591<T>());
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private class_2592() {
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            // The factory and blocks are dropped here; in Minecraft the built type keeps them to
            // create and check its block entities.
            return new class_2592<>();
        }

        /** The data-fixer type is unused here (the mod passes null). */
        public class_2591<T> method_11034(@Nullable Object type) {
            return new class_2591<>();
        }
    }
}
