/*
 * Draws NamiEntity from NamiModel and attaches the face layer, then the work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NamiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NamiRenderer extends GeoEntityRenderer<NamiEntity> {
    public NamiRenderer(class_5617.class_5618 context) {
        super(context, new NamiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Unconditionally true for every Nami entity, in contrast to NicoRobinRenderer's
     * clone-dependent answer.
     */
    @Override
    public boolean method_3921(NamiEntity animatable) {
        return true;
    }
}
