/*
 * Draws PiperWheelEntity with GeckoLib from a PiperWheelModel, with a face layer and then a work
 * tool layer on top.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PiperWheelEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PiperWheelRenderer extends GeoEntityRenderer<PiperWheelEntity> {
    public PiperWheelRenderer(class_5617.class_5618 context) {
        super(context, new PiperWheelModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(PiperWheelEntity entity) {
        return true;
    }
}
