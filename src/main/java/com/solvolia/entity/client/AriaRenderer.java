/*
 * Renders AriaEntity through GeckoLib using AriaModel, adding face and work-tool layers after the
 * base model.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AriaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AriaRenderer extends GeoEntityRenderer<AriaEntity> {
    public AriaRenderer(class_5617.class_5618 context) {
        super(context, new AriaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(AriaEntity animatable) {
        // Always true, so the name-label check never suppresses the label.
        return true;
    }
}
