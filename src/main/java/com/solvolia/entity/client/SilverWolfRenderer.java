/*
 * Wires SilverWolfEntity to a GeckoLib renderer using a fresh SilverWolfModel, with face and work
 * tool layers added in that order. It sets field_4673 to 0.5 and overrides method_3921 to return
 * true unconditionally.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SilverWolfEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SilverWolfRenderer extends GeoEntityRenderer<SilverWolfEntity> {
    public SilverWolfRenderer(class_5617.class_5618 ctx) {
        super(ctx, new SilverWolfModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(SilverWolfEntity entity) { return true; }
}
