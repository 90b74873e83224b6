/*
 * Renders AquaEntity via GeckoLib with AquaModel, then attaches the face layer and then the
 * work-tool layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AquaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AquaRenderer extends GeoEntityRenderer<AquaEntity> {
    public AquaRenderer(class_5617.class_5618 context) {
        super(context, new AquaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(AquaEntity animatable) {
        // Unconditionally true, so the label check never hides this entity's name.
        return true;
    }
}
