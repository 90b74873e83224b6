/*
 * Renders YoruichiEntity with GeckoLib, adding face, work-tool and form-glow layers in that order.
 * Three overrides check VfxClones.active(). While a clone pass runs, method_3921 returns false,
 * the model is tinted with VfxClones.argb(), and the render type becomes class_1921.method_42600
 * of the texture. Outside a clone pass, the colour and render type fall back to the superclass,
 * and method_3921 returns true.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YoruichiEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class YoruichiRenderer extends GeoEntityRenderer<YoruichiEntity> {

    /* Glow texture layered over the model while the form is shown. */
    private static final class_2960 RAIJU_GLOW = class_2960.method_60655(
            "solvolia", "textures/entity/yoruichi_raiju_glow.png");

    public YoruichiRenderer(class_5617.class_5618 context) {
        super(context, new YoruichiModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.addRenderLayer(new WaifuFormGlowLayer<>(this, "", RAIJU_GLOW, 0.95f));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(YoruichiEntity entity) {
        // Clones are drawn without a name tag.
        return !VfxClones.active();
    }

    /*
     * While a clone pass is active the model is tinted with the clone color.
     */
    @Override
    public Color getRenderColor(YoruichiEntity animatable, float partialTick, int packedLight) {
        if (VfxClones.active()) {
            // The packed int is read as alpha, red, green and blue from the high byte down. For
            // example, 0x80FF4020 gives alpha 128, red 255, green 64 and blue 32, and the masks
            // keep each channel within 0 to 255.
            int argb = VfxClones.argb();
            return Color.ofARGB(
                    (argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(YoruichiEntity animatable, class_2960 texture,
            @Nullable class_4597 bufferSource, float partialTick) {
        if (VfxClones.active()) return class_1921.method_42600(texture);
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
