/*
 * Builds on RebeccaModel with the face and work-tool layers added in that order, and sets
 * field_4673 to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RebeccaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Rebecca, with the face and work-tool layers.
 */
public class RebeccaRenderer extends GeoEntityRenderer<RebeccaEntity> {

    public RebeccaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new RebeccaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Always true, whichever entity is passed.
     */
    @Override
    public boolean method_3921(RebeccaEntity entity) {
        return true;
    }
}
