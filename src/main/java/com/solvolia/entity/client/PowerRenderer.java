/*
 * Draws PowerEntity with GeckoLib from a PowerModel, adding a face layer and then a work tool
 * layer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PowerEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PowerRenderer extends GeoEntityRenderer<PowerEntity> {
    public PowerRenderer(class_5617.class_5618 context) {
        super(context, new PowerModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Set after super() so that 0.5 replaces the value the base constructor left.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(PowerEntity entity) {
        return true;
    }
}
