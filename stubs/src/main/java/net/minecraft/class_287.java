// Stand-in for Minecraft's buffer builder (class_287): only what this mod uses; it counts vertices and drops them.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_287 implements class_4588 {
    private int vertexCount;
    private boolean building = true;

    public class_287(class_9799 allocator, class_293.class_5596 mode, class_293 format) {
    }

    /**
     * Counts even after the buffer was built and never checks that a vertex has every element of
     * its format, while Minecraft throws in both cases.
     */
    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertexCount++;
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    public class_9801 method_60794() {
        class_9801 built = method_60800();
        if (built == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return built;
    }

    @Nullable
    public class_9801 method_60800() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return vertexCount == 0 ? null : new class_9801();
    }
}
