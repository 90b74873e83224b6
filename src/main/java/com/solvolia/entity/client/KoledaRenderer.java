/*
 * Builds the Koleda renderer with a new KoledaModel and adds the face layer, then the work-tool
 * layer. It also sets an inherited field to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.KoledaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KoledaRenderer extends GeoEntityRenderer<KoledaEntity> {
    public KoledaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new KoledaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Returns true for any Koleda entity, whatever its state.
     */
    @Override
    public boolean method_3921(KoledaEntity animatable) { return true; }
}
