// Stand-in for Minecraft's utilities (class_156): only what this mod uses.
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    public static long method_658() {
        return System.nanoTime() / 1000000L;
    }

    public static long method_648() {
        return System.nanoTime();
    }

    public static <T> T method_654(T object, java.util.function.Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
