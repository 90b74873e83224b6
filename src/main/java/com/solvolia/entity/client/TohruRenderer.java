/*
 * Renders Tohru with TohruModel, adds face and work-tool layers in that order, and sets field_4673
 * to 0.5 after the superclass constructor has run.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TohruEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TohruRenderer extends GeoEntityRenderer<TohruEntity> {

    public TohruRenderer(class_5617.class_5618 context) {
        super(context, new TohruModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(TohruEntity animatable) {
        return true;
    }
}
