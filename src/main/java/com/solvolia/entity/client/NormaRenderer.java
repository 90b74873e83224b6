/*
 * Draws NormaEntity with GeckoLib from a NormaModel, adding a face layer and then a work tool
 * layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NormaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NormaRenderer extends GeoEntityRenderer<NormaEntity> {

    public NormaRenderer(class_5617.class_5618 context) {
        super(context, new NormaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Assigned after super() so this value overrides the one left by the base constructor.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(NormaEntity entity) {
        return true;
    }
}
