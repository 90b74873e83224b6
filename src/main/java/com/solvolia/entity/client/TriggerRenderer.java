/*
 * Renders Trigger with TriggerModel, adds face and work-tool layers, and sets field_4673 once the
 * superclass constructor is done.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TriggerEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TriggerRenderer extends GeoEntityRenderer<TriggerEntity> {

    public TriggerRenderer(class_5617.class_5618 context) {
        super(context, new TriggerModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(TriggerEntity animatable) {
        // No state check: true for every Trigger entity.
        return true;
    }
}
