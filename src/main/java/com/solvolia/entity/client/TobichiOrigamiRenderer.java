/*
 * Renders the Tobichi Origami entity through GeckoLib with TobichiOrigamiModel, adds face and
 * work-tool layers, and sets field_4673 after the super call so it overrides the superclass value.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TobichiOrigamiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TobichiOrigamiRenderer extends GeoEntityRenderer<TobichiOrigamiEntity> {

    public TobichiOrigamiRenderer(class_5617.class_5618 context) {
        super(context, new TobichiOrigamiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(TobichiOrigamiEntity animatable) {
        // True for every entity, with no check of state.
        return true;
    }
}
