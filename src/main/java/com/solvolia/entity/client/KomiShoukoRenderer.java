/*
 * Creates the Komi Shouko renderer from a new KomiShoukoModel, registers the face layer before the
 * work-tool layer, and sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.KomiShoukoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KomiShoukoRenderer extends GeoEntityRenderer<KomiShoukoEntity> {
    public KomiShoukoRenderer(class_5617.class_5618 ctx) {
        super(ctx, new KomiShoukoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for every Komi Shouko entity passed in.
     */
    @Override
    public boolean method_3921(KomiShoukoEntity animatable) { return true; }
}
