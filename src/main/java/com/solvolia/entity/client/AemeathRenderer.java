/*
 * Draws AemeathEntity with AemeathModel and four layers in this order: face, work tool, combat
 * skill glow, and a form glow. The form glow uses the mecha glowmask at 0.6 with an empty string
 * argument.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AemeathEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AemeathRenderer extends GeoEntityRenderer<AemeathEntity> {
    public AemeathRenderer(class_5617.class_5618 context) {
        super(context, new AemeathModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
        // Glow de skills de combate.
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        // Glowmask de la forma Mecha.
        addRenderLayer(new WaifuFormGlowLayer<>(this, "",
                class_2960.method_60655("solvolia", "textures/entity/aemeath_mecha_glowmask.png"), 0.6f));
    }

    /**
     * Always true, for any entity.
     */
    @Override
    public boolean method_3921(AemeathEntity entity) {
        return true;
    }
}
