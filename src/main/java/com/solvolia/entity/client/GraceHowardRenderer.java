/*
 * Renders GraceHowardEntity through GeckoLib with GraceHowardModel, registering WaifuFaceLayer
 * then WaifuWorkToolLayer and setting the inherited field_4673 to 0.5f.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.GraceHowardEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GraceHowardRenderer extends GeoEntityRenderer<GraceHowardEntity> {

    public GraceHowardRenderer(class_5617.class_5618 context) {
        super(context, new GraceHowardModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        super.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity, whatever its state or position.
     */
    @Override
    public boolean method_3921(GraceHowardEntity animatable) {
        return true;
    }
}
