// Stand-in for Minecraft's byte NBT element (class_2481).
package net.minecraft;

public final class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    @Override
    protected Number value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public String method_10714() {
        return value + "b";
    }
}
