// Stand-in for Minecraft's item renderer (class_918): only what this mod uses; drawing does nothing.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_918 {
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
            class_4597 vertexConsumers, @Nullable class_1937 world, int seed) {
    }

    public void method_23177(@Nullable class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
            class_4587 matrices, class_4597 vertexConsumers, @Nullable class_1937 world, int light, int overlay,
            int seed) {
        method_23178(stack, mode, light, overlay, matrices, vertexConsumers, world, seed);
    }
}
