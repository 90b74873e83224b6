/*
 * Builds a GeckoLib renderer over a new ShorekeeperModel and adds face, work tool and glow layers
 * in that order. It also sets the inherited field_4673 to 0.5 and returns true from method_3921
 * for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ShorekeeperEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShorekeeperRenderer extends GeoEntityRenderer<ShorekeeperEntity> {
    public ShorekeeperRenderer(class_5617.class_5618 ctx) {
        super(ctx, new ShorekeeperModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
    }
    @Override public boolean method_3921(ShorekeeperEntity entity) { return true; }
}
