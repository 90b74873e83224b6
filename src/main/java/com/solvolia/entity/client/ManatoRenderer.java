/*
 * Wires a ManatoModel into GeckoLib's entity renderer. The face layer is added first, then the
 * work-tool layer, and the shadow radius is 0.5. The label check returns true for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ManatoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ManatoRenderer extends GeoEntityRenderer<ManatoEntity> {

    public ManatoRenderer(class_5617.class_5618 context) {
        super(context, new ManatoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(ManatoEntity animatable) {
        return true;
    }
}
