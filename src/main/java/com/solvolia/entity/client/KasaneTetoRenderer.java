/*
 * Constructs the Kasane Teto renderer with a new KasaneTetoModel, then adds the face layer and the
 * work-tool layer in that order. It also sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.KasaneTetoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KasaneTetoRenderer extends GeoEntityRenderer<KasaneTetoEntity> {
    public KasaneTetoRenderer(class_5617.class_5618 ctx) {
        super(ctx, new KasaneTetoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for every Kasane Teto entity passed in.
     */
    @Override
    public boolean method_3921(KasaneTetoEntity animatable) { return true; }
}
