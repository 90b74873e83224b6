package com.solvolia.entity.client;

import com.solvolia.entity.MavuikaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer de Mavuika. Capas: cara, herramienta de trabajo, aura, VFX y brillo del pelo. */
public class MavuikaRenderer extends GeoEntityRenderer<MavuikaEntity> {

    public MavuikaRenderer(class_5617.class_5618 context) {
        super(context, new MavuikaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f; // radio de la sombra
        // The aura, VFX glow and hair glow are added after the face and tool layers. They draw in
        // that order, with the hair glow last.
        this.addRenderLayer(new MavuikaAuraLayer(this));
        this.addRenderLayer(new WaifuVfxGlowLayer<>(this));
        this.addRenderLayer(new MavuikaGlowLayer(this));
    }

    // Muestra siempre el nombre.
    @Override
    public boolean method_3921(MavuikaEntity animatable) {
        return true;
    }
}
