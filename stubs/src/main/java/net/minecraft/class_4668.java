// Stand-in for Minecraft's render phase (class_4668) and its phases: only what this mod uses; setup and clear run as given.
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_4668 {
    /**
     * Minecraft's phases below change render state when they start and end; here they do nothing,
     * and arguments such as culling, depth function and masks are ignored.
     */
    protected static final class_4685 field_21364 = new class_4685("translucent_transparency", () -> {}, () -> {});
    protected static final class_4671 field_21345 = new class_4671(false);
    protected static final class_4672 field_21348 = new class_4672("<=", 515);
    protected static final class_4686 field_21349 = new class_4686(true, true);
    protected static final class_4686 field_21350 = new class_4686(true, false);
    protected static final class_4675 field_21353 = new class_4675("view_offset_z_layering", () -> {}, () -> {});

    protected final String field_21363;
    private final Runnable beginAction;
    private final Runnable endAction;

    public class_4668(String name, Runnable beginAction, Runnable endAction) {
        this.field_21363 = name;
        this.beginAction = beginAction;
        this.endAction = endAction;
    }

    public void method_23516() {
        beginAction.run();
    }

    public void method_23518() {
        endAction.run();
    }

    @Override
    public String toString() {
        return field_21363;
    }

    public static class class_4685 extends class_4668 {
        public class_4685(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }

    public static class class_4671 extends class_4668 {
        public class_4671(boolean culling) {
            super("cull", () -> {}, () -> {});
        }
    }

    public static class class_4672 extends class_4668 {
        public class_4672(String depthFunction, int func) {
            super("depth_test", () -> {}, () -> {});
        }
    }

    public static class class_4686 extends class_4668 {
        public class_4686(boolean color, boolean depth) {
            super("write_mask_state", () -> {}, () -> {});
        }
    }

    public static class class_4675 extends class_4668 {
        public class_4675(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }

    public static class class_4678 extends class_4668 {
        public class_4678(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }

    public static class class_5939 extends class_4668 {
        public class_5939(Runnable apply, Runnable unapply) {
            super("texture", apply, unapply);
        }
    }

    public static class class_4683 extends class_5939 {
        private final class_2960 id;

        public class_4683(class_2960 id, boolean blur, boolean mipmap) {
            // Binds nothing and ignores blur and mipmap, where Minecraft's texture phase binds the
            // texture at id.
            super(() -> {}, () -> {});
            this.id = id;
        }

        public class_2960 id() {
            return id;
        }
    }

    public static class class_5942 extends class_4668 {
        private final Supplier<class_5944> supplier;

        public class_5942(Supplier<class_5944> supplier) {
            super("shader", () -> {}, () -> {});
            this.supplier = supplier;
        }

        public Supplier<class_5944> supplier() {
            return supplier;
        }
    }
}
