/*
 * Renders DarknessEntity with DarknessModel, a face layer and a WaifuHandItemLayer in place of the
 * work-tool layer that the other GeoEntityRenderer classes here add; field_4673 is 0.5f and
 * method_3921 returns true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.DarknessEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DarknessRenderer extends GeoEntityRenderer<DarknessEntity> {
    public DarknessRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new DarknessModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.field_4673 = 0.5f;
        // Held item drawn on the right arm bone.
        this.addRenderLayer(new WaifuHandItemLayer<>(this, "right_arm", 0.59375f, e -> false));
    }

    @Override
    public boolean method_3921(DarknessEntity livingEntity) {
        return true;
    }
}
