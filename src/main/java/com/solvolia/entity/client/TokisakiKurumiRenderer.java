/*
 * Renders Kurumi with GeckoLib and reacts to the global VfxClones state. While clones are active
 * the model is tinted with the clones' ARGB colour, drawn with a translucent render type, and
 * method_3921 answers false. While they are inactive, each of these hooks defers to the
 * superclass. Texture lookups return the fixed TEXTURE whatever the entity's state, and a glow
 * layer is added before the face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TokisakiKurumiEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

/**
 * Renderer de Kurumi: mientras hay clones VFX activos se dibuja entintada con el
 * color de los clones, en render translúcido y sin nombre visible.
 */
public class TokisakiKurumiRenderer extends GeoEntityRenderer<TokisakiKurumiEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tokisaki_kurumi.png");

    public TokisakiKurumiRenderer(class_5617.class_5618 context) {
        super(context, new TokisakiKurumiModel());
        this.field_4673 = 0.5f;
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
    }

    @Override
    public Color getRenderColor(TokisakiKurumiEntity animatable, float partialTick, int packedLight) {
        if (VfxClones.active()) {
            int argb = VfxClones.argb();
            // Splits the packed int into channels with alpha in the top byte; 0x80FF0000 gives
            // alpha 128, red 255, green 0, blue 0, and masking with 0xFF keeps each value within
            // 0–255.
            return Color.ofARGB((argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    /** Con clones activos: render translúcido con la textura dada. */
    @Override
    public class_1921 getRenderType(TokisakiKurumiEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource,
                                    float partialTick) {
        if (VfxClones.active()) {
            // Uses the texture argument as given; bufferSource and partialTick are ignored on this
            // path.
            return class_1921.method_23580(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public class_2960 method_3931(TokisakiKurumiEntity entity) {
        // The same constant for every entity, so skin or transform state never changes the texture
        // here.
        return TEXTURE;
    }

    /** Sin nombre visible mientras hay clones activos. */
    @Override
    public boolean method_3921(TokisakiKurumiEntity entity) {
        return !VfxClones.active();
    }

    @Override
    public class_2960 getTextureLocation(GeoAnimatable animatable) {
        // Routes GeckoLib's texture lookup through method_3931, casting the argument to
        // TokisakiKurumiEntity, so both lookups yield TEXTURE.
        return method_3931((TokisakiKurumiEntity) animatable);
    }
}
