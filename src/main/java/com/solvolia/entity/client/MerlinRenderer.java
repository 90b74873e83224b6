package com.solvolia.entity.client;

import com.solvolia.entity.MerlinEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Merlin. Capas: cara y herramienta de trabajo. */
public class MerlinRenderer extends GeoEntityRenderer<MerlinEntity> {

    public MerlinRenderer(class_5617.class_5618 context) {
        // The face layer comes before the work-tool layer, so it is drawn first.
        super(context, new MerlinModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MerlinEntity animatable) {
        return true;
    }
}
