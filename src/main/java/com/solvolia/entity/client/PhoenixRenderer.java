/*
 * Draws PhoenixEntity with GeckoLib from a PhoenixModel, stacking a face layer and then a work
 * tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PhoenixEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PhoenixRenderer extends GeoEntityRenderer<PhoenixEntity> {
    public PhoenixRenderer(class_5617.class_5618 context) {
        super(context, new PhoenixModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Assigned after super() so this value overrides whatever the base constructor stored.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(PhoenixEntity entity) {
        return true;
    }
}
