/*
 * Renders ChunLiEntity with ChunLiModel plus the face and work-tool layers, and changes its look
 * while VfxClones reports active. In that state getRenderColor returns the clone colour,
 * getRenderType switches to class_1921.method_42600 for the texture, and method_3921 returns
 * false. Otherwise each method defers to the parent or returns true. Each method checks
 * VfxClones.active() separately on its own call.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ChunLiEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class ChunLiRenderer extends GeoEntityRenderer<ChunLiEntity> {
    public ChunLiRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new ChunLiModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    // While the clone effect runs, every vertex is tinted with the clone colour.
    @Override
    public Color getRenderColor(ChunLiEntity animatable, float partialTick, int packedLight) {
        if (VfxClones.active()) {
            int argb = VfxClones.argb();
            // Splits the packed ARGB int into bytes: 0x80FF4020, for example, gives alpha 128, red
            // 255, green 64 and blue 32. The & 0xFF masks keep each channel between 0 and 255.
            return Color.ofARGB((argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(ChunLiEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource, float partialTick) {
        if (VfxClones.active()) {
            return class_1921.method_42600(texture);
        }
        // When the clone effect is off, bufferSource and partialTick pass straight to the parent;
        // the clone branch reads only the texture.
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public boolean method_3921(ChunLiEntity livingEntity) {
        // No label while the clone effect is active.
        return !VfxClones.active();
    }
}
