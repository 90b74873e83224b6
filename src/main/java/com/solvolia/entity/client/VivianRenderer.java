/*
 * Renders VivianEntity through a fresh VivianModel, with face and work-tool layers added on top of
 * the geometry.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.VivianEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VivianRenderer extends GeoEntityRenderer<VivianEntity> {

    public VivianRenderer(class_5617.class_5618 context) {
        super(context, new VivianModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(VivianEntity animatable) {
        // Siempre muestra la etiqueta de nombre.
        return true;
    }
}
