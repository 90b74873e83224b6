// Stand-in for Minecraft's built vertex buffer (class_9801): only what this mod uses.
package net.minecraft;

public class class_9801 implements AutoCloseable {
    @Override
    public void close() {
    }
}
