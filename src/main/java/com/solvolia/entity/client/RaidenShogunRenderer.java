/*
 * Pairs the renderer with RaidenShogunModel, which handles the weapon bones, and adds the face
 * layer before the work-tool layer. field_4673 is set to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RaidenShogunEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Raiden Shogun, with the face and work-tool layers.
 */
public class RaidenShogunRenderer extends GeoEntityRenderer<RaidenShogunEntity> {

    public RaidenShogunRenderer(class_5617.class_5618 ctx) {
        super(ctx, new RaidenShogunModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity.
     */
    @Override
    public boolean method_3921(RaidenShogunEntity entity) {
        return true;
    }
}
