/*
 * Draws NicoleDemaraEntity with GeckoLib from a NicoleDemaraModel, with a face layer and then a
 * work tool layer on top.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NicoleDemaraEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NicoleDemaraRenderer extends GeoEntityRenderer<NicoleDemaraEntity> {
    public NicoleDemaraRenderer(class_5617.class_5618 context) {
        super(context, new NicoleDemaraModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Set after super() so that 0.5 replaces whatever the base constructor stored in
        // field_4673.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(NicoleDemaraEntity entity) {
        return true;
    }
}
