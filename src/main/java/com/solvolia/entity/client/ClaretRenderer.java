/*
 * Renders ClaretEntity through ClaretModel with the face and work-tool layers, sets field_4673 to
 * 0.5f, and returns true from method_3921 for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ClaretEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ClaretRenderer extends GeoEntityRenderer<ClaretEntity> {
    public ClaretRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new ClaretModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(ClaretEntity livingEntity) {
        return true;
    }

}
