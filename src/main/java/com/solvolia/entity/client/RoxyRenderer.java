/*
 * Draws Roxy with RoxyModel, the face and work tool layers, and field_4673 set to 0.5F.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RoxyEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RoxyRenderer extends GeoEntityRenderer<RoxyEntity> {

    public RoxyRenderer(class_5617.class_5618 context) {
        super(context, new RoxyModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(RoxyEntity animatable) {
        return true;
    }
}
