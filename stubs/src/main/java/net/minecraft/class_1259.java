// Stand-in for Minecraft's boss bar (class_1259): only what this mod uses; a boss bar is only drawn, so it keeps nothing.
package net.minecraft;

public abstract class class_1259 {
    public class_1259(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
    }

    public void method_5413(class_2561 name) {
    }

    public void method_5408(float percent) {
    }

    public void method_5416(class_1259.class_1260 color) {
    }

    public class_1259 method_5406(boolean darkenSky) {
        return this;
    }

    public enum class_1260 {
        field_5784,
        field_5783
    }

    public enum class_1261 {
        field_5791
    }
}
