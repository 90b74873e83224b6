// Stand-in for Minecraft's double NBT element (class_2489).
package net.minecraft;

public final class class_2489 extends class_2514 {
    private final double value;

    private class_2489(double value) {
        this.value = value;
    }

    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    @Override
    protected Number value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 6;
    }

    @Override
    public String method_10714() {
        return value + "d";
    }
}
