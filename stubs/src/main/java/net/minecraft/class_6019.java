// Stand-in for Minecraft's uniform int provider (class_6019): an int uniform in [min, max]; nothing draws from it here.
package net.minecraft;

public class class_6019 extends class_6017 {
    private class_6019() {
    }

    public static class_6019 method_35017(int min, int max) {
        if (max < min) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        return new class_6019();
    }
}
