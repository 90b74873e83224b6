/*
 * Draws Rukia with RukiaKuchikiModel, the face and work tool layers, and field_4673 set to 0.5F.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RukiaKuchikiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RukiaKuchikiRenderer extends GeoEntityRenderer<RukiaKuchikiEntity> {

    public RukiaKuchikiRenderer(class_5617.class_5618 context) {
        super(context, new RukiaKuchikiModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(RukiaKuchikiEntity animatable) {
        return true;
    }
}
