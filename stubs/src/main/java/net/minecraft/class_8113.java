// Stand-in for Minecraft's display entities (class_8113): only what this mod uses.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_2487 transformation = new class_2487();
    private String billboard = "fixed";

    public class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    public String billboard() {
        return this.billboard;
    }

    public class_2487 transformation() {
        return this.transformation;
    }

    /**
     * No tracked data is registered, and transformation and billboard are kept as plain fields, so
     * unlike the game they are neither synced nor interpolated.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10573("transformation", 10)) {
            this.transformation = nbt.method_10562("transformation").method_10553();
        }
        if (nbt.method_10545("billboard")) {
            this.billboard = nbt.method_10558("billboard");
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("transformation", this.transformation.method_10553());
        nbt.method_10582("billboard", this.billboard);
    }

    /** An item shown in the world. */
    public static class class_8122 extends class_8113 {
        private class_1799 stack = class_1799.field_8037;
        private String itemDisplay = "none";

        public class_8122(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        public String itemDisplay() {
            return this.itemDisplay;
        }

        @Override
        protected void method_5749(class_2487 nbt) {
            super.method_5749(nbt);
            if (nbt.method_10573("item", 10)) {
                this.stack = class_1799.method_57359(this.method_56673(), nbt.method_10562("item"));
            }
            if (nbt.method_10545("item_display")) {
                this.itemDisplay = nbt.method_10558("item_display");
            }
        }

        @Override
        protected void method_5652(class_2487 nbt) {
            super.method_5652(nbt);
            if (!this.stack.method_7960()) {
                nbt.method_10566("item", this.stack.method_57358(this.method_56673()));
            }
            nbt.method_10582("item_display", this.itemDisplay);
        }
    }
}
