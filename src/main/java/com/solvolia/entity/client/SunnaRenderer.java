/*
 * Renders SunnaEntity with GeckoLib through a new SunnaModel. The face layer is added before the
 * work tool layer, field_4673 is set to 0.5, and method_3921 returns true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SunnaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SunnaRenderer extends GeoEntityRenderer<SunnaEntity> {
    public SunnaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SunnaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(SunnaEntity entity) { return true; }
}
