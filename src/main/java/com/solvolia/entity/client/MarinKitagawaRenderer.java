package com.solvolia.entity.client;

import com.solvolia.entity.MarinKitagawaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Marin base. Capas: cara y herramienta de trabajo. */
public class MarinKitagawaRenderer extends GeoEntityRenderer<MarinKitagawaEntity> {

    /**
     * Layer order matters here. The face is drawn first and the work tool after it, both over the
     * base model.
     */
    public MarinKitagawaRenderer(class_5617.class_5618 context) {
        super(context, new MarinKitagawaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MarinKitagawaEntity animatable) {
        return true;
    }
}
