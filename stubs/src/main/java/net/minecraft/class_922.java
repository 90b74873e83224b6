// Stand-in for Minecraft's living entity renderer (class_922): only what this mod uses; drawing does nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T>
        implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    protected final boolean method_4046(class_3887<T, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
            int light) {
        matrices.method_22903();
        float bodyYaw = entity.field_6220 + (entity.field_6283 - entity.field_6220) * tickDelta;
        float headYaw = entity.field_6259 + (entity.field_6241 - entity.field_6259) * tickDelta;
        float age = entity.field_6012 + tickDelta;
        float pitch = entity.method_36455();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        method_4042(entity, matrices, tickDelta);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        // Unlike Minecraft, the limb motion is passed as 0 and the pitch isn't interpolated, so
        // walking poses stay still.
        field_4737.method_2819(entity, 0.0F, 0.0F, age, headYaw - bodyYaw, pitch);
        class_2960 texture = method_3931(entity);
        if (!entity.method_5767()) {
            // The overlay is fixed, so there is none of Minecraft's red hurt tint.
            field_4737.method_2828(matrices, vertexConsumers.getBuffer(field_4737.method_23500(texture)), light,
                    class_4608.field_21444, -1);
        }
        for (class_3887<T, M> feature : field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, age,
                    headYaw - bodyYaw, pitch);
        }
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    protected void method_4042(T entity, class_4587 matrices, float amount) {
    }

    @Override
    protected boolean method_3921(T entity) {
        return method_4055(entity);
    }

    protected boolean method_4055(T entity) {
        return super.method_3921(entity);
    }
}
