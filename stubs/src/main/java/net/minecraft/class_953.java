// Stand-in for Minecraft's flying item entity renderer (class_953): only what this mod uses; drawing does nothing.
package net.minecraft;

public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    private final class_918 itemRenderer;
    private final float scale;
    private final boolean lit;

    public class_953(class_5617.class_5618 context) {
        this(context, 1.0F, false);
    }

    public class_953(class_5617.class_5618 context, float scale, boolean lit) {
        super(context);
        this.itemRenderer = context.method_32168();
        this.scale = scale;
        this.lit = lit;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
            int light) {
        // Unlike Minecraft, this always draws, while Minecraft skips an entity under two ticks old
        // that is within 3.5 blocks of the camera.
        matrices.method_22903();
        matrices.method_22905(scale, scale, scale);
        matrices.method_22907(field_4676.method_24197());
        itemRenderer.method_23178(entity.method_7495(), class_811.field_4318, lit ? 15728880 : light,
                class_4608.field_21444, matrices, vertexConsumers, entity.method_37908(), entity.method_5628());
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return class_1059.field_5275;
    }
}
