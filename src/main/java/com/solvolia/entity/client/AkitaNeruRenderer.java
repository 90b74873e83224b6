/*
 * Draws AkitaNeruEntity with AkitaNeruModel and the face and work tool layers, in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AkitaNeruEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AkitaNeruRenderer extends GeoEntityRenderer<AkitaNeruEntity> {
    public AkitaNeruRenderer(class_5617.class_5618 context) {
        super(context, new AkitaNeruModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Always returns true, whatever the entity.
     */
    @Override
    public boolean method_3921(AkitaNeruEntity entity) {
        return true;
    }
}
