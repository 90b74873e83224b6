/*
 * Draws Hu Tao through GeckoLib with HuTaoModel, and adds a face layer and then a work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HuTaoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HuTaoRenderer extends GeoEntityRenderer<HuTaoEntity> {
    public HuTaoRenderer(class_5617.class_5618 context) {
        super(context, new HuTaoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(HuTaoEntity anim) { return true; }
}
