// Stand-in for Minecraft's render layer (class_1921): only what this mod uses; a layer keeps its name, format and phases.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1921 extends class_4668 {
    private final class_293 vertexFormat;
    private final class_293.class_5596 drawMode;

    /**
     * The buffer size and the crumbling and translucent flags are dropped here, while the game's
     * render layer keeps them.
     */
    public class_1921(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
            boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
        super(name, startAction, endAction);
        this.vertexFormat = vertexFormat;
        this.drawMode = drawMode;
    }

    public class_293 method_23031() {
        return vertexFormat;
    }

    public class_293.class_5596 method_23033() {
        return drawMode;
    }

    public static class_1921 method_24048(String name, class_293 vertexFormat, class_293.class_5596 drawMode,
            int expectedBufferSize, class_4688 phases) {
        return method_24049(name, vertexFormat, drawMode, expectedBufferSize, false, false, phases);
    }

    public static class_1921 method_24049(String name, class_293 vertexFormat, class_293.class_5596 drawMode,
            int expectedBufferSize, boolean hasCrumbling, boolean translucent, class_4688 phases) {
        return new class_4687(name, vertexFormat, drawMode, expectedBufferSize, hasCrumbling, translucent, phases);
    }

    private static class_1921 entity(String kind, class_2960 texture, boolean translucent) {
        // Each call builds a new layer holding only the texture phase; the game caches these
        // layers per texture and also gives them shader, transparency, culling and other phases.
        return method_24049(kind, class_290.field_1580, class_293.class_5596.field_27382, 1536, true, translucent,
                class_4688.method_23598().method_34577(new class_4668.class_4683(texture, false, false)).method_23617(true));
    }

    public static class_1921 method_23578(class_2960 texture) {
        return entity("entity_cutout_no_cull", texture, false);
    }

    public static class_1921 method_23580(class_2960 texture) {
        return entity("entity_translucent", texture, true);
    }

    public static class_1921 method_42600(class_2960 texture) {
        return entity("entity_translucent_emissive", texture, true);
    }

    static final class class_4687 extends class_1921 {
        class_4687(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
                boolean hasCrumbling, boolean translucent, class_4688 phases) {
            super(name, vertexFormat, drawMode, expectedBufferSize, hasCrumbling, translucent,
                    () -> phases.phases.forEach(class_4668::method_23516),
                    () -> phases.phases.forEach(class_4668::method_23518));
        }
    }

    public static final class class_4688 {
        final List<class_4668> phases;

        private class_4688(List<class_4668> phases) {
            this.phases = phases;
        }

        public static class_4689 method_23598() {
            return new class_4689();
        }

        public static class class_4689 {
            private final List<class_4668> phases = new ArrayList<>();

            class_4689() {
            }

            private class_4689 add(class_4668 phase) {
                phases.add(phase);
                return this;
            }

            public class_4689 method_34577(class_4668.class_5939 texture) {
                return add(texture);
            }

            public class_4689 method_34578(class_4668.class_5942 program) {
                return add(program);
            }

            public class_4689 method_23615(class_4668.class_4685 transparency) {
                return add(transparency);
            }

            public class_4689 method_23604(class_4668.class_4672 depthTest) {
                return add(depthTest);
            }

            public class_4689 method_23603(class_4668.class_4671 cull) {
                return add(cull);
            }

            public class_4689 method_23607(class_4668.class_4675 layering) {
                return add(layering);
            }

            public class_4689 method_23610(class_4668.class_4678 target) {
                return add(target);
            }

            public class_4689 method_23616(class_4668.class_4686 writeMaskState) {
                return add(writeMaskState);
            }

            public class_4688 method_23617(boolean affectsOutline) {
                // The outline flag is ignored and only the phase list is kept, while the game also
                // records the outline mode.
                return new class_4688(List.copyOf(phases));
            }
        }
    }
}
