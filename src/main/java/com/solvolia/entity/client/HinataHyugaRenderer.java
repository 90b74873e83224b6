/*
 * Draws the Hinata Hyuga entity through GeckoLib with HinataHyugaModel, and adds a face layer and
 * then a work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HinataHyugaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HinataHyugaRenderer extends GeoEntityRenderer<HinataHyugaEntity> {
    public HinataHyugaRenderer(class_5617.class_5618 context) {
        super(context, new HinataHyugaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Answers true for every entity passed in, whatever its state.
     */
    @Override public boolean method_3921(HinataHyugaEntity anim) { return true; }
}
