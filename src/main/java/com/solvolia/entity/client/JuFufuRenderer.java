/*
 * Draws Ju Fufu through GeckoLib with JuFufuModel, and adds a face layer and then a work-tool
 * layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.JuFufuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class JuFufuRenderer extends GeoEntityRenderer<JuFufuEntity> {
    public JuFufuRenderer(class_5617.class_5618 context) {
        super(context, new JuFufuModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override
    public boolean method_3921(JuFufuEntity anim) { return true; }
}
