/*
 * Renders NekomataEntity using NekomataModel, adding the face layer before the work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NekomataEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NekomataRenderer extends GeoEntityRenderer<NekomataEntity> {
    public NekomataRenderer(class_5617.class_5618 context) {
        super(context, new NekomataModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Returns true unconditionally; the entity argument goes unused.
     */
    @Override
    public boolean method_3921(NekomataEntity entity) {
        return true;
    }
}
