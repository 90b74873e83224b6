/*
 * Renders HimenoEntity through GeckoLib with HimenoModel, registering WaifuFaceLayer then
 * WaifuWorkToolLayer and setting the inherited field_4673 to 0.5f.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HimenoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HimenoRenderer extends GeoEntityRenderer<HimenoEntity> {

    public HimenoRenderer(class_5617.class_5618 context) {
        super(context, new HimenoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        super.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity, whatever its state.
     */
    @Override
    public boolean method_3921(HimenoEntity animatable) {
        return true;
    }
}
