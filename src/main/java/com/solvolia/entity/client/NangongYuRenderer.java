/*
 * Renders NangongYuEntity with NangongYuModel, stacking the face layer and then the work-tool
 * layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NangongYuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NangongYuRenderer extends GeoEntityRenderer<NangongYuEntity> {
    public NangongYuRenderer(class_5617.class_5618 context) {
        super(context, new NangongYuModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Returns true for all entities; the entity parameter is not read.
     */
    @Override
    public boolean method_3921(NangongYuEntity entity) {
        return true;
    }
}
