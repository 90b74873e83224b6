/*
 * Renders MakimaEntity with a fresh MakimaModel for each renderer instance. It adds the face layer
 * and then the work-tool layer, sets a 0.5 shadow radius, and keeps the name label on for every
 * entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MakimaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MakimaRenderer extends GeoEntityRenderer<MakimaEntity> {
    public MakimaRenderer(class_5617.class_5618 context) {
        super(context, new MakimaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MakimaEntity animatable) {
        return true;
    }
}
