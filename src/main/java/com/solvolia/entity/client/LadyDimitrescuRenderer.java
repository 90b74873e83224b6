/*
 * Builds the Lady Dimitrescu renderer around a new LadyDimitrescuModel, adds the face and
 * work-tool layers in that order, and sets an inherited field.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.LadyDimitrescuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LadyDimitrescuRenderer extends GeoEntityRenderer<LadyDimitrescuEntity> {
    public LadyDimitrescuRenderer(class_5617.class_5618 ctx) {
        super(ctx, new LadyDimitrescuModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // This is 0.75 here, compared with 0.5 in the other renderers shown alongside it.
        this.field_4673 = 0.75f;
    }

    /**
     * Always returns true for a Lady Dimitrescu entity.
     */
    @Override
    public boolean method_3921(LadyDimitrescuEntity animatable) { return true; }
}
