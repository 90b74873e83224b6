// Stand-in for Minecraft's shader program (class_5944): only what this mod uses; no GL program behind it.
package net.minecraft;

import org.joml.Matrix4f;

public class class_5944 implements AutoCloseable {
    public class_5944(class_5912 factory, String name, class_293 format) {
    }

    public void method_60897(class_293.class_5596 drawMode, Matrix4f viewMatrix, Matrix4f projectionMatrix,
            class_1041 window) {
    }

    public void method_34586() {
    }

    public void method_34585() {
    }

    @Override
    public void close() {
    }
}
