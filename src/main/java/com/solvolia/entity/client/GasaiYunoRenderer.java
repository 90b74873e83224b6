/*
 * Renders GasaiYunoEntity through GeckoLib with GasaiYunoModel, registering WaifuFaceLayer then
 * WaifuWorkToolLayer and setting the inherited field_4673 to 0.5f.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.GasaiYunoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GasaiYunoRenderer extends GeoEntityRenderer<GasaiYunoEntity> {

    public GasaiYunoRenderer(class_5617.class_5618 context) {
        super(context, new GasaiYunoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        super.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity, whatever its state or position.
     */
    @Override
    public boolean method_3921(GasaiYunoEntity animatable) {
        return true;
    }
}
