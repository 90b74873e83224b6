/*
 * Draws Sayori with SayoriModel, the face and work tool layers, and field_4673 at 0.5F.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SayoriEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SayoriRenderer extends GeoEntityRenderer<SayoriEntity> {

    public SayoriRenderer(class_5617.class_5618 context) {
        super(context, new SayoriModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(SayoriEntity animatable) {
        return true;
    }
}
