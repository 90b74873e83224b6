/*
 * Wires a new KobayashiModel into a GeckoLib entity renderer and adds the face layer ahead of the
 * work-tool layer. It then sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.KobayashiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KobayashiRenderer extends GeoEntityRenderer<KobayashiEntity> {
    public KobayashiRenderer(class_5617.class_5618 ctx) {
        super(ctx, new KobayashiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true regardless of which Kobayashi entity is given.
     */
    @Override
    public boolean method_3921(KobayashiEntity animatable) { return true; }
}
