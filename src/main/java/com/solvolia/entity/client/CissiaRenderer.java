/*
 * Renders CissiaEntity with CissiaModel, adding the face and work-tool layers before setting
 * field_4673 to 0.5f; method_3921 returns true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.CissiaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CissiaRenderer extends GeoEntityRenderer<CissiaEntity> {
    public CissiaRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new CissiaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(CissiaEntity livingEntity) {
        return true;
    }

}
