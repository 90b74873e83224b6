/*
 * Renders HertaEntity through GeckoLib with HertaModel, registering WaifuFaceLayer then
 * WaifuWorkToolLayer and setting the inherited field_4673 to 0.5f.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HertaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HertaRenderer extends GeoEntityRenderer<HertaEntity> {

    public HertaRenderer(class_5617.class_5618 context) {
        super(context, new HertaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        super.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity, whatever its state.
     */
    @Override
    public boolean method_3921(HertaEntity animatable) {
        return true;
    }
}
