/*
 * Renders Uzaki Hana with UzakiHanaModel, adds face and work-tool layers, and sets field_4673 once
 * the superclass constructor has finished.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.UzakiHanaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class UzakiHanaRenderer extends GeoEntityRenderer<UzakiHanaEntity> {

    public UzakiHanaRenderer(class_5617.class_5618 context) {
        super(context, new UzakiHanaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(UzakiHanaEntity animatable) {
        // True for every entity, regardless of state.
        return true;
    }
}
