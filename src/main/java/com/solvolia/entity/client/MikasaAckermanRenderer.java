package com.solvolia.entity.client;

import com.solvolia.entity.MikasaAckermanEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Mikasa base. Capas: cara y herramienta de trabajo. */
public class MikasaAckermanRenderer extends GeoEntityRenderer<MikasaAckermanEntity> {

    public MikasaAckermanRenderer(class_5617.class_5618 context) {
        // Draw order follows the order of registration: the face first, then the work tool, both
        // over the base model.
        super(context, new MikasaAckermanModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MikasaAckermanEntity animatable) {
        return true;
    }
}
