/*
 * GeckoLib renderer for Remielle that stacks the face layer and then the work-tool layer on her
 * model, uses a 0.5 shadow radius and asks for the name tag on every call.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RemielleEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RemielleRenderer extends GeoEntityRenderer<RemielleEntity> {
    public RemielleRenderer(class_5617.class_5618 context) {
        // Draws with the GeckoLib RemielleGeoModel, not the player-style RemielleModel.
        super(context, new RemielleGeoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(RemielleEntity anim) { return true; }
}
