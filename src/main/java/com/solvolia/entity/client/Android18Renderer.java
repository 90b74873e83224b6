/*
 * Draws Android18Entity through GeckoLib using Android18Model, adding the face and work-tool
 * layers in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.Android18Entity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Android18Renderer extends GeoEntityRenderer<Android18Entity> {
    public Android18Renderer(class_5617.class_5618 context) {
        super(context, new Android18Model());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(Android18Entity animatable) {
        // Returns true unconditionally, so the name label never gets suppressed here.
        return true;
    }
}
