/*
 * Draws AlbedoEntity with AlbedoModel, adding the face layer and then the work tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AlbedoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AlbedoRenderer extends GeoEntityRenderer<AlbedoEntity> {
    public AlbedoRenderer(class_5617.class_5618 context) {
        super(context, new AlbedoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for every entity.
     */
    @Override
    public boolean method_3921(AlbedoEntity entity) {
        return true;
    }
}
