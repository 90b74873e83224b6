// Stand-in for Minecraft's buffer allocator (class_9799): only what this mod's buffers need.
package net.minecraft;

public class class_9799 implements AutoCloseable {
    private final int size;

    public class_9799(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }

    @Override
    public void close() {
    }
}
