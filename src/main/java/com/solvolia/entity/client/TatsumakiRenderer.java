/*
 * Builds Tatsumaki's GeckoLib renderer on a new TatsumakiModel, adding the face layer and the work
 * tool layer, then the aura layer. It sets field_4673 to 0.5 between those additions and returns
 * true from method_3921 for every entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TatsumakiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TatsumakiRenderer extends GeoEntityRenderer<TatsumakiEntity> {
    public TatsumakiRenderer(class_5617.class_5618 ctx) {
        super(ctx, new TatsumakiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
        this.addRenderLayer(new TatsumakiAuraLayer(this));
    }
    @Override public boolean method_3921(TatsumakiEntity entity) { return true; }
}
