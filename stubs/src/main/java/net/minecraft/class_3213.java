// Stand-in for Minecraft's server boss bar (class_3213): nothing draws it here, so it keeps no players.
package net.minecraft;

public class class_3213 extends class_1259 {
    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
    }

    public void method_14088(class_3222 player) {
    }

    public void method_14089(class_3222 player) {
    }
}
