/*
 * Renders TwoB with TwoBModel, adds face and work-tool layers, and sets field_4673 after super so
 * it overrides the superclass value.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TwoBEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TwoBRenderer extends GeoEntityRenderer<TwoBEntity> {

    public TwoBRenderer(class_5617.class_5618 context) {
        super(context, new TwoBModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(TwoBEntity animatable) {
        return true;
    }
}
