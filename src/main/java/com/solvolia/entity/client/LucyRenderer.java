/*
 * Draws a LucyEntity through a new LucyModel. The face layer is registered before the work-tool
 * layer, and both are added before the shadow radius is set. The name label is forced on for every
 * entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.LucyEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LucyRenderer extends GeoEntityRenderer<LucyEntity> {

    public LucyRenderer(class_5617.class_5618 context) {
        super(context, new LucyModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(LucyEntity animatable) {
        return true;
    }
}
