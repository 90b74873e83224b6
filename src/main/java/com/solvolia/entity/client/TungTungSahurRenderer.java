/*
 * Renders the Tung Tung Sahur boss through BossHumanoidRenderer rather than GeckoLib, passing 1.6f
 * to the superclass, adding a class_989 layer built from the context, and using one fixed texture.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TungTungSahurEntity;

import net.minecraft.class_2960;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_989;

public class TungTungSahurRenderer extends BossHumanoidRenderer<TungTungSahurEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tung_tung_sahur.png");

    public TungTungSahurRenderer(class_5617.class_5618 context) {
        super(context, 1.6f);
        // Capa del item en la mano.
        method_4046((class_3887) new class_989(this, context.method_43338()));
    }

    @Override
    protected void method_4042(TungTungSahurEntity entity, class_4587 poseStack, float partialTickTime) {
        // A uniform scale keeps proportions while the whole model, drawn after this transform,
        // doubles in size.
        poseStack.method_22905(2.0f, 2.0f, 2.0f); // Escalado al doble de tamaño
    }

    @Override
    public class_2960 method_3931(TungTungSahurEntity entity) {
        // Returns the same constant for every entity.
        return TEXTURE;
    }

    @Override
    public boolean method_4055(TungTungSahurEntity entity) {
        // True for every entity, with no state check.
        return true;
    }
}
