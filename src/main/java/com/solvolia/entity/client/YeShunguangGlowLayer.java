/*
 * Adds a full-bright pass of Ye Shunguang's glow-mask texture over her model, only while her skin
 * state is ULTIMATE. The model is re-rendered under a pushed pose scaled by INFLATE and popped
 * afterwards, so the mask lies just outside the base surface and later layers stay unscaled.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YeShunguangEntity;
import com.solvolia.skin.WaifuSkinState;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws Ye Shunguang's glow mask over her slightly inflated model while her
 * skin is in its ultimate state.
 */
public class YeShunguangGlowLayer extends GeoRenderLayer<YeShunguangEntity> {
    private static final class_2960 GLOW_MASK = class_2960.method_60655(
            "solvolia", "textures/entity/ye_shunguang_ultimate_glowmask.png");
    /**
     * Built once from GLOW_MASK; the renderType argument of render is ignored in favour of it.
     */
    private static final class_1921 GLOW_RENDER_TYPE = class_1921.method_42600(GLOW_MASK);
    private static final float INFLATE = 1.0125f;

    public YeShunguangGlowLayer(GeoRenderer<YeShunguangEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, YeShunguangEntity animatable,
                       BakedGeoModel bakedModel, class_1921 ignored,
                       class_4597 bufferSource, class_4588 buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Any other skin state draws nothing.
        if (animatable.skinState() != WaifuSkinState.ULTIMATE) {
            return;
        }
        poseStack.method_22903();
        poseStack.method_22905(INFLATE, INFLATE, INFLATE);
        // 0xF000F0 is the same light value WaifuHandItemLayer names FULL_BRIGHT, and the opaque
        // white tint leaves the mask's own colours and alpha as they are.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, GLOW_RENDER_TYPE,
                bufferSource.getBuffer(GLOW_RENDER_TYPE), partialTick,
                0xF000F0, packedOverlay, 0xFFFFFFFF);
        poseStack.method_22909();
    }
}
