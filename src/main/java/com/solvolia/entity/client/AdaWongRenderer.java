/*
 * Draws AdaWongEntity with AdaWongModel plus the face and work tool layers, added in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AdaWongEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Ada Wong: añade WaifuFaceLayer. */
public class AdaWongRenderer extends GeoEntityRenderer<AdaWongEntity> {
    public AdaWongRenderer(class_5617.class_5618 context) {
        super(context, new AdaWongModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for every entity, whatever its state.
     */
    @Override
    public boolean method_3921(AdaWongEntity entity) {
        return true;
    }
}
