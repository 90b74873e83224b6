// Stand-in for Minecraft's entity type (class_1299): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player",
            class_1299.class_1300.<class_1657>method_5902(class_1311.field_17715).method_5901()
                    .method_55687(1.62F).method_17687(0.6F, 1.8F));
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt",
            class_1299.class_1300.method_5903(class_1538::new, class_1311.field_17715).method_5901()
                    .method_17687(0.0F, 0.0F));
    public static final class_1299<class_1542> field_6052 = register("item",
            class_1299.class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F));
    public static final class_1299<class_1540> field_6089 = register("falling_block",
            class_1299.class_1300.<class_1540>method_5903(class_1540::new, class_1311.field_17715)
                    .method_17687(0.98F, 0.98F));
    public static final class_1299<class_8113.class_8122> field_42456 = register("item_display",
            class_1299.class_1300.<class_8113.class_8122>method_5903(class_8113.class_8122::new, class_1311.field_17715)
                    .method_17687(0.0F, 0.0F));
    public static final class_1299<class_1576> field_6071 = register("husk",
            class_1299.class_1300.<class_1576>method_5903(class_1576::new, class_1311.field_6302)
                    .method_17687(0.6F, 1.95F));
    public static final class_1299<class_1493> field_6055 = register("wolf",
            class_1299.class_1300.<class_1493>method_5903(class_1493::new, class_1311.field_6294)
                    .method_17687(0.6F, 0.85F));
    public static final class_1299<class_1634> field_6059 = register("vex",
            class_1299.class_1300.<class_1634>method_5903(class_1634::new, class_1311.field_6302)
                    .method_17687(0.4F, 0.8F));
    public static final class_1299<class_1472> field_6115 = register("sheep",
            class_1299.class_1300.<class_1472>method_5903(class_1472::new, class_1311.field_6294)
                    .method_17687(0.9F, 1.3F));

    private final class_1299.class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final boolean saveable;
    private final class_4048 dimensions;
    @Nullable
    private String translationKey;

    private static <T extends class_1297> class_1299<T> register(String id, class_1299.class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
    }

    public class_1299(class_1299.class_4049<T> factory, class_1311 spawnGroup, boolean saveable, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.saveable = saveable;
        this.dimensions = dimensions;
    }

    @Nullable
    public T method_5883(class_1937 world) {
        // This stub calls the factory directly, whereas the game's method first returns null for a
        // type that the world's feature flags do not enable.
        return this.factory.create(this, world);
    }

    public class_1311 method_5891() {
        return this.spawnGroup;
    }

    public boolean method_5893() {
        return this.saveable;
    }

    public String method_5882() {
        if (this.translationKey == null) {
            class_2960 id = class_7923.field_41177.method_10221(this);
            this.translationKey = id == null ? "entity.unregistered_sadface"
                    : "entity." + id.method_12836() + "." + id.method_12832();
        }
        return this.translationKey;
    }

    public class_2561 method_5897() {
        return class_2561.method_43471(this.method_5882());
    }

    public class_4048 method_18386() {
        return this.dimensions;
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return class_7923.field_41177.method_47983(this).method_40220(tag);
    }

    @Override
    public String toString() {
        return this.method_5882();
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        @Nullable
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_1299.class_4049<T> factory;
        private final class_1311 spawnGroup;
        private boolean saveable = true;
        private class_4048 dimensions = class_4048.method_18384(0.6F, 1.8F);
        private boolean eyeHeightSet;

        private class_1300(class_1299.class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1299.class_1300<T> method_5903(class_1299.class_4049<T> factory,
                                                                                class_1311 spawnGroup) {
            return new class_1299.class_1300<>(factory, spawnGroup);
        }

        public static <T extends class_1297> class_1299.class_1300<T> method_5902(class_1311 spawnGroup) {
            return new class_1299.class_1300<>((type, world) -> null, spawnGroup);
        }

        public class_1299.class_1300<T> method_17687(float width, float height) {
            this.dimensions = this.eyeHeightSet
                    ? new class_4048(width, height, this.dimensions.comp_2187(), false)
                    : class_4048.method_18384(width, height);
            return this;
        }

        public class_1299.class_1300<T> method_55687(float eyeHeight) {
            this.dimensions = this.dimensions.method_55685(eyeHeight);
            this.eyeHeightSet = true;
            return this;
        }

        public class_1299.class_1300<T> method_5901() {
            this.saveable = false;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            // The id is ignored here, whereas the game's builder uses it for a saveable type to
            // look up that entity id's data-fixer type.
            return new class_1299<>(this.factory, this.spawnGroup, this.saveable, this.dimensions);
        }
    }
}
