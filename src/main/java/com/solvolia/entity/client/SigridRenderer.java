/*
 * Renders SigridEntity with GeckoLib through a new SigridModel. It adds the face layer before the
 * work tool layer, sets field_4673 to 0.5, and makes method_3921 true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SigridEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SigridRenderer extends GeoEntityRenderer<SigridEntity> {
    public SigridRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SigridModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(SigridEntity entity) { return true; }
}
