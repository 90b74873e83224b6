/*
 * Draws NicoYazawaEntity with GeckoLib from a NicoYazawaModel, with a face layer and a work tool
 * layer stacked on the base model.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NicoYazawaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NicoYazawaRenderer extends GeoEntityRenderer<NicoYazawaEntity> {
    public NicoYazawaRenderer(class_5617.class_5618 context) {
        super(context, new NicoYazawaModel());
        // Layers run in the order they are added, so the face layer is drawn before the tool
        // layer.
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(NicoYazawaEntity entity) {
        return true;
    }
}
