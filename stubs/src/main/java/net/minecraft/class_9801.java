// Stand-in for Minecraft's built vertex buffer (class_9801): only what this mod uses.
package net.minecraft;

public class class_9801 implements AutoCloseable {
    private final class_293.class_5596 mode;
    private final int vertexCount;

    public class_9801(class_293.class_5596 mode, int vertexCount) {
        this.mode = mode;
        this.vertexCount = vertexCount;
    }

    public class_293.class_5596 mode() {
        return mode;
    }

    public int vertexCount() {
        return vertexCount;
    }

    @Override
    public void close() {
    }
}
