// Stand-in for Minecraft's held item feature renderer (class_989): only what this mod uses.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private final class_759 heldItemRenderer;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        this.heldItemRenderer = heldItemRenderer;
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Unlike Minecraft, no off-hand stack is drawn and nothing is placed at the arm.
        class_1799 stack = entity.method_6047();
        if (stack.method_7960()) {
            return;
        }
        matrices.method_22903();
        heldItemRenderer.method_3233(entity, stack, class_811.field_4320, false, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
