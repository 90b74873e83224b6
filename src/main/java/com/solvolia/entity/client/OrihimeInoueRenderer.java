/*
 * Draws OrihimeInoueEntity with GeckoLib from an OrihimeInoueModel, with a face layer and then a
 * work tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.OrihimeInoueEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrihimeInoueRenderer extends GeoEntityRenderer<OrihimeInoueEntity> {
    public OrihimeInoueRenderer(class_5617.class_5618 context) {
        super(context, new OrihimeInoueModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Set after super() so that 0.5 replaces the value the base constructor left in
        // field_4673.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(OrihimeInoueEntity entity) {
        return true;
    }
}
