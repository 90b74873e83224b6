package com.solvolia.entity.client;

import com.solvolia.entity.MeguminEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Megumin. Capas: cara y herramienta de trabajo. */
public class MeguminRenderer extends GeoEntityRenderer<MeguminEntity> {
    public MeguminRenderer(class_5617.class_5618 ctx) {
        // ctx goes straight to the superclass. The face layer draws first and the work tool
        // second.
        super(ctx, new MeguminModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MeguminEntity animatable) {
        return true;
    }
}
