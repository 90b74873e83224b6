/*
 * Builds the GeckoLib renderer for the BurniceWhite entity from a new BurniceWhiteModel and stacks
 * the face layer, then the work-tool layer, on top. method_3921 returns true for every instance.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.BurniceWhiteEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BurniceWhiteRenderer extends GeoEntityRenderer<BurniceWhiteEntity> {

    public BurniceWhiteRenderer(class_5617.class_5618 context) {
        super(context, new BurniceWhiteModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(BurniceWhiteEntity animatable) {
        return true;
    }
}
