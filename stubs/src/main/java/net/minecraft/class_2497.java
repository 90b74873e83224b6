// Stand-in for Minecraft's int NBT element (class_2497).
package net.minecraft;

public final class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) {
        this.value = value;
    }

    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }

    @Override
    protected Number value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 3;
    }

    @Override
    public String method_10714() {
        return value + "";
    }
}
