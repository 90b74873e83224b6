// Stand-in for Minecraft's entity attribute (class_1320): only what this mod uses.
package net.minecraft;

public class class_1320 {
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.fallback = fallback;
    }

    public double method_6194() {
        return this.fallback;
    }

    public double method_6165(double value) {
        return value;
    }
}
