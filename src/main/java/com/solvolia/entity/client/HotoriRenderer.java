/*
 * Renders Hotori through GeckoLib using HotoriModel, and adds a face layer and then a work-tool
 * layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HotoriEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HotoriRenderer extends GeoEntityRenderer<HotoriEntity> {
    public HotoriRenderer(class_5617.class_5618 context) {
        super(context, new HotoriModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(HotoriEntity anim) { return true; }
}
