// Stand-in for Minecraft's utilities (class_156): only what this mod uses.
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    public static long method_658() {
        return System.nanoTime() / 1000000L;
    }
}
