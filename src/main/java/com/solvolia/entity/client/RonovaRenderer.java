/*
 * Renders the Ronova entity through GeckoLib with the face and work tool layers, and lifts the
 * whole model into a bobbing hover when the three entity checks allow it. The name label gets an
 * extra upward shift of its own. Each offset is applied inside a method_22903/method_22909 pair
 * that encloses only the inherited drawing call.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RonovaEntity;

import net.minecraft.class_2561;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RonovaRenderer extends GeoEntityRenderer<RonovaEntity> {
    /** Altura de flotación y amplitud del vaivén. */
    private static final float FLOTA = 1.1F;
    /**
     * VAIVEN multiplies the method_15374 term of the vertical offset, while FLOTA is its constant
     * part.
     */
    private static final float VAIVEN = 0.12F;
    /** Desplazamiento extra del nombre sobre la cresta. */
    private static final float NOMBRE_SOBRE_CRESTA = 0.85F;

    public RonovaRenderer(class_5617.class_5618 context) {
        super(context, new RonovaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // field_4673 is set to 0.5F after the layers are added, the same value used by every
        // renderer in this package shown here.
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(RonovaEntity animatable) {
        return true;
    }

    @Override
    public void method_3936(RonovaEntity animatable, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        // Flota solo cuando no la llevan, no va montada y no se cumple la tercera condición de la entidad.
        boolean flota = !animatable.isCarried() && !animatable.method_5765() && !animatable.method_24345();

        // method_22903 runs even when flota is false, so it always matches the method_22909 after
        // the super call.
        poseStack.method_22903();
        if (flota) {
            // t is field_6012 plus partialTick, so the height can change between whole ticks. It
            // is scaled by 0.07 before method_15374.
            float t = animatable.field_6012 + partialTick;
            poseStack.method_46416(0.0F, FLOTA + class_3532.method_15374(t * 0.07F) * VAIVEN, 0.0F);
        }
        // The super call draws the model after the optional offset, so layers and label inherit
        // the lift.
        super.method_3936(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.method_22909();
    }

    @Override
    protected void method_3926(RonovaEntity entity, class_2561 displayName, class_4587 poseStack,
                               class_4597 bufferSource, int packedLight, float partialTick) {
        poseStack.method_22903();
        // NOMBRE_SOBRE_CRESTA (0.85) is applied before the inherited label drawing, and
        // method_22909 removes it right after.
        poseStack.method_46416(0.0F, NOMBRE_SOBRE_CRESTA, 0.0F);
        super.method_3926(entity, displayName, poseStack, bufferSource, packedLight, partialTick);
        poseStack.method_22909();
    }
}
