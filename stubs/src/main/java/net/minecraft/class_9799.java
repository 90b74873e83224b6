// Stand-in for Minecraft's buffer allocator (class_9799): only what this mod's buffers need.
package net.minecraft;

public class class_9799 implements AutoCloseable {
    public class_9799(int size) {
    }

    @Override
    public void close() {
    }
}
