/*
 * Creates the GeckoLib renderer for SoukakuEntity with a new SoukakuModel and adds face and work
 * tool layers in that order. It sets field_4673 to 0.5 and makes method_3921 return true for every
 * entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SoukakuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SoukakuRenderer extends GeoEntityRenderer<SoukakuEntity> {
    public SoukakuRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SoukakuModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(SoukakuEntity entity) { return true; }
}
