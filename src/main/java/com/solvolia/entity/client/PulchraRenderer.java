/*
 * Builds on PulchraModel and adds the face layer before the work-tool layer, then sets field_4673
 * to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PulchraEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Pulchra, with the face and work-tool layers.
 */
public class PulchraRenderer extends GeoEntityRenderer<PulchraEntity> {

    public PulchraRenderer(class_5617.class_5618 ctx) {
        super(ctx, new PulchraModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * True for every entity; nothing about the entity is checked.
     */
    @Override
    public boolean method_3921(PulchraEntity entity) {
        return true;
    }
}
