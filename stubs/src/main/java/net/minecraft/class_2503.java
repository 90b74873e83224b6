// Stand-in for Minecraft's long NBT element (class_2503).
package net.minecraft;

public final class class_2503 extends class_2514 {
    private class_2503(long value) {
        super(value, (byte) 4, "L");
    }

    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }
}
