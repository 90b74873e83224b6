/*
 * Draws NoelleSilvaEntity with GeckoLib from a NoelleSilvaModel, adding a face layer and then a
 * work tool layer over the base model.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NoelleSilvaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NoelleSilvaRenderer extends GeoEntityRenderer<NoelleSilvaEntity> {
    public NoelleSilvaRenderer(class_5617.class_5618 context) {
        super(context, new NoelleSilvaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(NoelleSilvaEntity entity) {
        return true;
    }
}
