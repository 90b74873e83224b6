/*
 * Wraps RemModel and adds two layers, face first and then work-tool, before setting field_4673 to
 * 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RemEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Rem, with the face and work-tool layers.
 */
public class RemRenderer extends GeoEntityRenderer<RemEntity> {

    public RemRenderer(class_5617.class_5618 ctx) {
        super(ctx, new RemModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * True for any entity.
     */
    @Override
    public boolean method_3921(RemEntity entity) {
        return true;
    }
}
