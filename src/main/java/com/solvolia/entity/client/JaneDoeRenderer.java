/*
 * Draws Jane Doe through GeckoLib with JaneDoeGeoModel rather than JaneDoeModel, and adds a face
 * layer and then a work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.JaneDoeEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class JaneDoeRenderer extends GeoEntityRenderer<JaneDoeEntity> {
    public JaneDoeRenderer(class_5617.class_5618 context) {
        super(context, new JaneDoeGeoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(JaneDoeEntity anim) { return true; }
}
