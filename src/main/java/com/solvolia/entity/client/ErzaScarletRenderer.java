/*
 * Renders Erza Scarlet through GeckoLib with ErzaScarletModel, adding the face and work-tool
 * layers. It sets a 0.5 shadow radius and always passes the label check.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ErzaScarletEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer de Erza Scarlet. Siempre muestra el nametag.
 */
public class ErzaScarletRenderer extends GeoEntityRenderer<ErzaScarletEntity> {
    public ErzaScarletRenderer(class_5617.class_5618 context) {
        super(context, new ErzaScarletModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // The shadow radius is set after construction, overriding whatever the parent constructor
        // left.
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(ErzaScarletEntity animatable) {
        return true;
    }
}
