/*
 * Renders DianeEntity with DianeModel and the face and work-tool layers; field_4673 is set to
 * 0.9f, above the 0.5f used by the other GeoEntityRenderer classes here, and method_3921 returns
 * true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.DianeEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DianeRenderer extends GeoEntityRenderer<DianeEntity> {
    public DianeRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new DianeModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.9f;
    }

    @Override
    public boolean method_3921(DianeEntity livingEntity) {
        return true;
    }

}
