/*
 * Renders Tsukishiro Yanagi with its own model, adds face and work-tool layers in that order, and
 * sets field_4673 to 0.5 after super runs.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TsukishiroYanagiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TsukishiroYanagiRenderer extends GeoEntityRenderer<TsukishiroYanagiEntity> {

    public TsukishiroYanagiRenderer(class_5617.class_5618 context) {
        super(context, new TsukishiroYanagiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(TsukishiroYanagiEntity animatable) {
        // Always true, whatever the entity's state.
        return true;
    }
}
