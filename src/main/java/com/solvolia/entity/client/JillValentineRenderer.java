/*
 * Renders Jill Valentine through GeckoLib with JillValentineModel, and stacks a face layer and
 * then a work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.JillValentineEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class JillValentineRenderer extends GeoEntityRenderer<JillValentineEntity> {
    public JillValentineRenderer(class_5617.class_5618 context) {
        super(context, new JillValentineModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(JillValentineEntity anim) { return true; }
}
