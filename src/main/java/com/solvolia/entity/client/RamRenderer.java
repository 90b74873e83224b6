/*
 * Uses RamModel and adds the face layer, then the work-tool layer. It also sets field_4673 to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RamEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Ram, with the face and work-tool layers.
 */
public class RamRenderer extends GeoEntityRenderer<RamEntity> {

    public RamRenderer(class_5617.class_5618 ctx) {
        super(ctx, new RamModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true with no condition.
     */
    @Override
    public boolean method_3921(RamEntity entity) {
        return true;
    }
}
