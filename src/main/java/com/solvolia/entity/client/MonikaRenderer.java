/*
 * Renders MonikaEntity with MonikaModel and two extra layers, the face layer and the work-tool
 * layer, added in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MonikaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MonikaRenderer extends GeoEntityRenderer<MonikaEntity> {
    public MonikaRenderer(class_5617.class_5618 context) {
        super(context, new MonikaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Always true here, regardless of the entity's state, unlike the clone-aware check in
     * NicoRobinRenderer.
     */
    @Override
    public boolean method_3921(MonikaEntity animatable) {
        return true;
    }
}
