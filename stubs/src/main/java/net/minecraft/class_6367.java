// Stand-in for Minecraft's simple framebuffer (class_6367): only what this mod's callers need.
package net.minecraft;

public class class_6367 extends class_276 {
    public class_6367(int width, int height, boolean useDepth, boolean getError) {
        method_1234(width, height, getError);
    }
}
