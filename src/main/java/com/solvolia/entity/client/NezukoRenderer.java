/*
 * Renders NezukoEntity with the face and work-tool layers and resizes the model on each frame. The
 * eased size is stored in each entity's clientScale field, so separate entities ease independently
 * and keep their progress between frames.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NezukoEntity;

import net.minecraft.class_4587;
import net.minecraft.class_5617;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renders at SMALL scale unless she is attacking, easing toward the target size each frame. */
public class NezukoRenderer extends GeoEntityRenderer<NezukoEntity> {
    /**
     * The resting size used whenever method_6510 is false. At 1.0 the model keeps its unmodified
     * width and height.
     */
    private static final float SMALL = 0.68F;
    public NezukoRenderer(class_5617.class_5618 context) {
        super(context, new NezukoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(NezukoEntity animatable) {
        return true;
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack,
                                    NezukoEntity animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Re-render passes keep the incoming scales and leave clientScale untouched, so the easing
        // advances only once per main render.
        if (!isReRender) {
            float target = animatable.method_6510() ? 1.0F : SMALL;
            // Closes 12% of the remaining gap on each call. Going from 0.68 toward 1.0 it reaches
            // 0.7184, then about 0.7522. The step is taken per render call rather than per tick,
            // so its pace follows the frame rate.
            animatable.clientScale += (target - animatable.clientScale) * 0.12F;
            widthScale *= animatable.clientScale;
            heightScale *= animatable.clientScale;
        }
        super.scaleModelForRender(widthScale, heightScale, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }
}
