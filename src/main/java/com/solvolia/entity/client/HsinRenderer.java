/*
 * Renders Hsin through GeckoLib with HsinModel, and registers face, work-tool and glow layers in
 * that order.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HsinEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HsinRenderer extends GeoEntityRenderer<HsinEntity> {
    public HsinRenderer(class_5617.class_5618 context) {
        super(context, new HsinModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
        // Registered last, after the face and work-tool layers, even though it comes after
        // field_4673 is set.
        this.addRenderLayer(new WaifuVfxGlowLayer<>(this));
    }

    @Override
    public boolean method_3921(HsinEntity anim) { return true; }
}
