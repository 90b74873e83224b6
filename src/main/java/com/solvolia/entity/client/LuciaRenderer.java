/*
 * Builds the Lucia renderer around a new LuciaModel, registers the face layer before the work-tool
 * layer, and sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.LuciaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LuciaRenderer extends GeoEntityRenderer<LuciaEntity> {
    public LuciaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new LuciaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for any Lucia entity given.
     */
    @Override
    public boolean method_3921(LuciaEntity animatable) { return true; }
}
