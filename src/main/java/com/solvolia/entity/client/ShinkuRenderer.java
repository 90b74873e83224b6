/*
 * Draws Shinku with ShinkuModel and five layers: face, work tool, two form glow layers sharing
 * ALAS_GLOW, and a WaifuVfxGlowLayer. field_4673 is set to 0.5F.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ShinkuEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShinkuRenderer extends GeoEntityRenderer<ShinkuEntity> {

    /** Máscara de brillo de las alas, compartida por ambas capas de forma. */
    private static final class_2960 ALAS_GLOW = class_2960.method_60655(
            "solvolia", "textures/entity/shinku_furia_glow.png");

    public ShinkuRenderer(class_5617.class_5618 context) {
        super(context, new ShinkuModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.addRenderLayer(new WaifuFormGlowLayer<>(this, "", ALAS_GLOW, 0.9f));
        // This form glow differs from the previous one only in its string argument, "remate"
        // instead of an empty string. Both use ALAS_GLOW at 0.9f.
        this.addRenderLayer(new WaifuFormGlowLayer<>(this, "remate", ALAS_GLOW, 0.9f));
        this.addRenderLayer(new WaifuVfxGlowLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(ShinkuEntity animatable) {
        return true;
    }
}
