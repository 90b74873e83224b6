/*
 * Draws up to two extra passes over an entity's model: a clone skin while the clone effect is
 * active, then a tinted glow. Each pass re-renders the baked model under a pushed, scaled pose
 * that is popped afterwards, so the inflation never reaches later layers. The glow colour comes
 * from VfxClones while clones are active and from VfxModelGlow otherwise.
 */
package com.solvolia.entity.client;

import com.solvolia.vfx.VfxClones;
import com.solvolia.vfx.VfxModelGlow;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the VFX clone skin and a tinted glow overlay over the model, each
 * re-rendered slightly inflated so it sits on top of the base model.
 */
public class WaifuVfxGlowLayer<T extends class_1297 & GeoAnimatable> extends GeoRenderLayer<T> {

    /**
     * Built once; the glow pass draws this texture and takes its colour only from the ARGB tint it
     * is given.
     */
    private static final class_1921 WHITE = class_1921.method_42600(class_2960.method_60655("solvolia",
            "textures/vfx/solid.png"));
    /**
     * Larger than the skin pass's 1.002 scale, so the glow shell sits outside the clone skin.
     */
    private static final float INFLATE = 1.01f;

    public WaifuVfxGlowLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, T animatable, BakedGeoModel bakedModel,
                       class_1921 renderType, class_4597 bufferSource, class_4588 buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Clone skin first, so the glow overlay draws on top of it.
        if (VfxClones.active() && VfxClones.skin() != null) {
            class_1921 skin = class_1921.method_42600(VfxClones.skin());
            int skinColor = VfxClones.argb();
            // Only the clone colour's alpha is kept, and the tint below is white with that alpha:
            // 0x80FF0000 gives alpha 128 and a tint of 0x80FFFFFF.
            int skinAlpha = (skinColor >>> 24) & 0xFF;
            // Inflated by a hair so the skin doesn't z-fight with the base model.
            poseStack.method_22903();
            poseStack.method_22905(1.002f, 1.002f, 1.002f);
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, skin,
                    bufferSource.getBuffer(skin), partialTick, 0xF00000, packedOverlay, (skinAlpha << 24) | 0xFFFFFF);
            poseStack.method_22909();
        }

        // Entries are red, green, blue and alpha in 0..1; while clones are active the glow is
        // white and only its strength varies.
        float[] state = VfxClones.active()
                ? new float[]{1.0f, 1.0f, 1.0f, VfxClones.glow()}
                : VfxModelGlow.of(animatable, partialTick);
        // A null state or an alpha under 0.01, about 2 of 255, skips the glow pass.
        if (state == null || state[3] < 0.01f) {
            return;
        }

        // For example {1, 0.5, 0, 0.5} packs to 0x7FFF7F00: alpha 127, red 255, green 127, blue 0.
        int alpha = (int) (state[3] * 255.0f) << 24;
        int argb = alpha
                | ((int) (state[0] * 255.0f) << 16)
                | ((int) (state[1] * 255.0f) << 8)
                | (int) (state[2] * 255.0f);

        poseStack.method_22903();
        poseStack.method_22905(INFLATE, INFLATE, INFLATE);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, WHITE,
                bufferSource.getBuffer(WHITE), partialTick, 0xF00000, packedOverlay, argb);
        poseStack.method_22909();
    }
}
