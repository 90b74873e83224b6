/*
 * Renders the Caesar entity through CaesarModel with the face and work-tool layers, and changes
 * its look while VfxClones reports an active effect. During the effect, the color comes from
 * VfxClones, the render type comes from class_1921.method_42600 for the same texture, and
 * method_3921 returns false. At all other times, each override defers to GeckoLib or returns true.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.CaesarEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class CaesarRenderer extends GeoEntityRenderer<CaesarEntity> {

    public CaesarRenderer(class_5617.class_5618 context) {
        super(context, new CaesarModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public Color getRenderColor(CaesarEntity animatable, float partialTick, int packedLight) {
        // Tint with the clone effect's color while it plays.
        if (VfxClones.active()) {
            int argb = VfxClones.argb();
            // The shifts and 0xFF masks split the packed int into four 0–255 channels, so alpha
            // stays in range even when its top bit is set. For example, 0x80FF4020 gives alpha
            // 128, red 255, green 64 and blue 32.
            return Color.ofARGB((argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(CaesarEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource, float partialTick) {
        // Switch render type while the clone effect plays.
        if (VfxClones.active()) {
            return class_1921.method_42600(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public boolean method_3921(CaesarEntity animatable) {
        return !VfxClones.active();
    }
}
