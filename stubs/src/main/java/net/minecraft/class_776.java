// Stand-in for Minecraft's block render manager (class_776): only what this mod uses; drawing does nothing.
package net.minecraft;

public class class_776 {
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
    }
}
