/*
 * Renders Evanescia through GeckoLib with EvanesciaModel, adding the face and work-tool layers.
 * The shadow radius is 0.5, and the label check always returns true.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.EvanesciaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer de Evanescia. Siempre muestra el nametag.
 */
public class EvanesciaRenderer extends GeoEntityRenderer<EvanesciaEntity> {
    public EvanesciaRenderer(class_5617.class_5618 context) {
        super(context, new EvanesciaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // The shadow radius is inherited from the base entity renderer and set after super.
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(EvanesciaEntity animatable) {
        return true;
    }
}
