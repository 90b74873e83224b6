// Stand-in for Minecraft's block entity type (class_2591) and its builder: only what this mod uses.
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = method_12063("chest", class_2595::new);
    public static final class_2591<class_3719> field_16411 = method_12063("barrel", class_3719::new);
    public static final class_2591<class_2614> field_11888 = method_12063("hopper", class_2614::new);
    public static final class_2591<class_2636> field_11889 = method_12063("mob_spawner", class_2636::new);
    public static final class_2591<class_3924> field_17380 = method_12063("campfire", class_3924::new);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    private class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    private static <T extends class_2586> class_2591<T> method_12063(String id, class_5559<? extends T> factory) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), new class_2591<T>(factory, Set.of()));
    }

    @Nullable
    public static class_2960 method_11033(class_2591<?> type) {
        return class_7923.field_41181.method_10221(type);
    }

    @Nullable
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    public boolean method_20526(class_2680 state) {
        return blocks.contains(state.method_26204());
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** The data-fixer type is unused here (the mod passes null). */
        public class_2591<T> method_11034(@Nullable Object type) {
            return new class_2591<>(factory, blocks);
        }
    }
}
