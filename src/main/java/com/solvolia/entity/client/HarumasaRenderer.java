/*
 * Renders HarumasaEntity through GeckoLib with HarumasaModel, registering WaifuFaceLayer then
 * WaifuWorkToolLayer and setting the inherited field_4673 to 0.5f.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HarumasaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HarumasaRenderer extends GeoEntityRenderer<HarumasaEntity> {

    public HarumasaRenderer(class_5617.class_5618 context) {
        super(context, new HarumasaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        super.field_4673 = 0.5f;
    }

    /**
     * Gives true for every entity, whatever its state.
     */
    @Override
    public boolean method_3921(HarumasaEntity animatable) {
        return true;
    }
}
