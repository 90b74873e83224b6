// Stand-in for Minecraft's entity renderer (class_897): only what this mod uses; drawing does nothing.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;
    private final class_327 textRenderer;
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.method_32166();
        this.textRenderer = context.method_32171();
    }

    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum.method_23093(entity.method_5829().method_1014(0.5));
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
            int light) {
        if (method_3921(entity)) {
            method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
        }
    }

    protected boolean method_3921(T entity) {
        return entity.method_5807() && entity.method_16914();
    }

    public abstract class_2960 method_3931(T entity);

    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light,
            float tickDelta) {
        // Unlike the game, the label has no distance limit and no sneaking check, and it is drawn
        // only once, with no see-through pass.
        matrices.method_22903();
        matrices.method_46416(0.0F, entity.method_17682() + 0.5F, 0.0F);
        matrices.method_22907(field_4676.method_24197());
        matrices.method_22905(0.025F, -0.025F, 0.025F);
        float x = -textRenderer.method_27525(text) / 2.0F;
        textRenderer.method_30882(text, x, 0.0F, 0x20FFFFFF, false, matrices.method_23760().method_23761(),
                vertexConsumers, class_327.class_6415.field_33994, 0, light);
        matrices.method_22909();
    }
}
