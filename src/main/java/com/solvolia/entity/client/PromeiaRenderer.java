/*
 * Attaches the face and work-tool layers in that order, then sets the inherited field_4673 to 0.5
 * before any frame is drawn.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PromeiaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Promeia, with the face and work-tool layers.
 */
public class PromeiaRenderer extends GeoEntityRenderer<PromeiaEntity> {

    public PromeiaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new PromeiaGeoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for every entity, whatever its state.
     */
    @Override
    public boolean method_3921(PromeiaEntity entity) {
        return true;
    }
}
