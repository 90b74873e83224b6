/*
 * Renders Hugo Vlad through GeckoLib with HugoVladModel, and adds a face layer and then a
 * work-tool layer on top.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HugoVladEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HugoVladRenderer extends GeoEntityRenderer<HugoVladEntity> {
    public HugoVladRenderer(class_5617.class_5618 context) {
        super(context, new HugoVladModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(HugoVladEntity anim) { return true; }
}
