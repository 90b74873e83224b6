/*
 * Draws OrphieEntity with GeckoLib from an OrphieModel, adding a face layer and then a work tool
 * layer on top.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.OrphieEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrphieRenderer extends GeoEntityRenderer<OrphieEntity> {
    public OrphieRenderer(class_5617.class_5618 context) {
        super(context, new OrphieModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(OrphieEntity entity) {
        return true;
    }
}
