/*
 * Builds the Lucy Heartfilia renderer with a new LucyHeartfiliaModel, adds the face layer ahead of
 * the work-tool layer, and sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.LucyHeartfiliaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LucyHeartfiliaRenderer extends GeoEntityRenderer<LucyHeartfiliaEntity> {
    public LucyHeartfiliaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new LucyHeartfiliaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for any Lucy Heartfilia entity, whatever its state.
     */
    @Override
    public boolean method_3921(LucyHeartfiliaEntity animatable) { return true; }
}
