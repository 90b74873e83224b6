package com.solvolia.entity.client;

import com.solvolia.entity.MirkoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Mirko base. Capas: cara y herramienta de trabajo. */
public class MirkoRenderer extends GeoEntityRenderer<MirkoEntity> {

    public MirkoRenderer(class_5617.class_5618 context) {
        // The face layer is registered first and so draws before the work-tool layer.
        super(context, new MirkoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MirkoEntity animatable) {
        return true;
    }
}
