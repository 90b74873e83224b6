// Stand-in for Minecraft's model dilation (class_5605): only what this mod uses.
package net.minecraft;

public class class_5605 {
    public static final class_5605 field_27715 = new class_5605(0.0F);

    private final float radius;

    public class_5605(float radius) {
        this.radius = radius;
    }

    public class_5605 method_32094(float radius) {
        return new class_5605(this.radius + radius);
    }
}
