/*
 * Builds the GeckoLib renderer for Soldier11Entity on a new Soldier11Model, adding the face layer
 * before the work tool layer. It also sets field_4673 to 0.5 and returns true from method_3921 for
 * every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.Soldier11Entity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Soldier11Renderer extends GeoEntityRenderer<Soldier11Entity> {
    public Soldier11Renderer(class_5617.class_5618 ctx) {
        super(ctx, new Soldier11Model());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }
    @Override public boolean method_3921(Soldier11Entity entity) { return true; }
}
