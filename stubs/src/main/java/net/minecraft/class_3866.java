// Stand-in for Minecraft's furnace block entity (class_3866, FurnaceBlockEntity): smelts by the smelting recipes.
package net.minecraft;

public class class_3866 extends class_2609 {
    public class_3866(class_2338 pos, class_2680 state) {
        super(class_2591.field_11903, pos, state, class_3956.field_17546);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.furnace");
    }
}
