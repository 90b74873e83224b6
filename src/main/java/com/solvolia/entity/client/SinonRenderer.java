/*
 * Renders SinonEntity through GeckoLib with a new SinonModel, adding the face layer and then the
 * work tool layer. It sets field_4673 to 0.5 and returns true from method_3921 for any entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SinonEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SinonRenderer extends GeoEntityRenderer<SinonEntity> {
    public SinonRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SinonModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override
    public boolean method_3921(SinonEntity entity) { return true; }
}
