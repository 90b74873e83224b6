/*
 * Renders TifaLockhartEntity through GeckoLib with a fresh TifaLockhartModel, adding the face
 * layer before the work tool layer. It sets field_4673 to 0.5 and returns true from method_3921
 * for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TifaLockhartEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TifaLockhartRenderer extends GeoEntityRenderer<TifaLockhartEntity> {
    public TifaLockhartRenderer(class_5617.class_5618 ctx) {
        super(ctx, new TifaLockhartModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(TifaLockhartEntity entity) { return true; }
}
