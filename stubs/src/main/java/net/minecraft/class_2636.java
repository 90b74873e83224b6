// Stand-in for Minecraft's mob spawner block entity (class_2636): only what this mod uses.
package net.minecraft;

public class class_2636 extends class_2586 {
    public class_2636(class_2338 pos, class_2680 state) {
        super(class_2591.field_11889, pos, state);
    }
}
