package com.solvolia.entity.client;

import com.solvolia.entity.MiyabiMisiramaEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

/** GeckoLib renderer for Miyabi Misirama. */
public class MiyabiMisiramaRenderer extends GeoEntityRenderer<MiyabiMisiramaEntity> {

    public MiyabiMisiramaRenderer(class_5617.class_5618 context) {
        super(context, new MiyabiMisiramaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    // No name tag while clones are being drawn.
    @Override
    public boolean method_3921(MiyabiMisiramaEntity entity) {
        return !VfxClones.active();
    }

    // Clones are tinted with the colour supplied by the clone VFX.
    @Override
    public Color getRenderColor(MiyabiMisiramaEntity entity, float partialTick,
                                int packedLight) {
        if (VfxClones.active()) {
            int argb = VfxClones.argb();
            return Color.ofARGB(argb >>> 24 & 255, argb >> 16 & 255, argb >> 8 & 255, argb & 255);
        }
        return super.getRenderColor(entity, partialTick, packedLight);
    }

    /**
     * While clones are drawn, the texture is rendered through
     * {@link class_1921#method_23580(class_2960)} instead of the default render type.
     */
    @Override
    public class_1921 getRenderType(MiyabiMisiramaEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource, float partialTick) {
        if (VfxClones.active()) {
            return class_1921.method_23580(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
