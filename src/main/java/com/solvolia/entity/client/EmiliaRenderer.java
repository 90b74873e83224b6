/*
 * Renders Emilia through GeckoLib with EmiliaModel plus the face and work-tool layers. The shadow
 * radius is 0.5, and the label check always returns true.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.EmiliaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EmiliaRenderer extends GeoEntityRenderer<EmiliaEntity> {

    public EmiliaRenderer(class_5617.class_5618 context) {
        super(context, new EmiliaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(EmiliaEntity animatable) {
        return true;
    }
}
