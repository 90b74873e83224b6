package com.solvolia.entity.client;

import com.solvolia.entity.AcheronEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

/** Renderer de Acheron: añade WaifuFaceLayer. */
public class AcheronRenderer extends GeoEntityRenderer<AcheronEntity> {
    public AcheronRenderer(class_5617.class_5618 context) {
        super(context, new AcheronModel());
        // Layers draw in the order they are added, so the glow layer comes after the face and work
        // tool layers.
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
        // Glow de skills de combate.
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
    }

    /** Clon VFX: se tiñe con el color ARGB de VfxClones (getTextureResource lo lleva a la silueta). */
    @Override
    public Color getRenderColor(AcheronEntity animatable, float partialTick, int packedLight) {
        if (VfxClones.active()) {
            int c = VfxClones.argb();
            // This unpacks ARGB, and >>> keeps alpha unsigned. For example, 0x80FF8000 gives
            // a=128, r=255, g=128, b=0.
            return Color.ofARGB((c >>> 24) & 0xFF, (c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(AcheronEntity animatable, class_2960 texture, @Nullable class_4597 bufferSource, float partialTick) {
        // This uses the same global flag as the texture and colour overrides, so all three switch
        // together for a clone.
        if (VfxClones.active()) return class_1921.method_23580(texture);
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public boolean method_3921(AcheronEntity animatable) {
        // Desactivado mientras se dibuja un clon VFX.
        return !VfxClones.active();
    }
}
