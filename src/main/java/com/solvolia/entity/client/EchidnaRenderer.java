/*
 * Renders Echidna through GeckoLib with EchidnaModel and adds the face and work-tool layers. It
 * sets a 0.5 shadow radius and answers true to the name-label check.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.EchidnaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer de Echidna. Siempre muestra el nametag.
 */
public class EchidnaRenderer extends GeoEntityRenderer<EchidnaEntity> {
    public EchidnaRenderer(class_5617.class_5618 context) {
        super(context, new EchidnaModel());
        // Layers run in the order they are added, so the face layer is processed before the tool
        // layer.
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(EchidnaEntity animatable) {
        return true;
    }
}
