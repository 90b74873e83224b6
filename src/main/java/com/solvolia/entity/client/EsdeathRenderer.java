/*
 * Renders Esdeath through GeckoLib with EsdeathModel and the face and work-tool layers. It sets a
 * 0.5 shadow radius and answers true to the label check.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.EsdeathEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer de Esdeath. Siempre muestra el nametag.
 */
public class EsdeathRenderer extends GeoEntityRenderer<EsdeathEntity> {
    public EsdeathRenderer(class_5617.class_5618 context) {
        super(context, new EsdeathModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // This assigns the inherited shadow radius after the layers are attached.
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(EsdeathEntity animatable) {
        return true;
    }
}
