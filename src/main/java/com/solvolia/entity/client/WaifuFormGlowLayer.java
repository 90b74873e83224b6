package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Brillo de forma: mientras la waifu está en la forma indicada, se hace un
 * segundo pase de render del mismo geo model con la máscara de brillo de la
 * forma, algo inflado, a luz completa y con un pulso de respiración en el alfa.
 */
public class WaifuFormGlowLayer<T extends AbstractWaifuEntity & GeoAnimatable> extends GeoRenderLayer<T> {

    /** Holgura del inflado (×1.0125): la cáscara de brillo queda apenas fuera del cuerpo. */
    private static final float INFLATE = 1.0125f;

    private final String form;
    private final class_1921 renderType;
    /**
     * Peak alpha. The pulse scales it between 82% and 100%.
     */
    private final float alpha;

    public WaifuFormGlowLayer(GeoRenderer<T> renderer, String form, class_2960 glowmask, float alpha) {
        super(renderer);
        this.form = form;
        // The render type is built once per layer from the glow mask.
        this.renderType = class_1921.method_42600(glowmask);
        this.alpha = alpha;
    }

    @Override
    public void render(class_4587 poseStack, T entity, BakedGeoModel bakedModel, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        if (!WaifuTransform.inForm(entity, form)) return;
        float t = (entity.field_6012 + partialTick) * 0.12f;
        // Example: alpha 0.5 pulses between 0.41 and 0.5. The result is clamped to [0,1], then
        // truncated into the top byte over white RGB.
        float a = class_3532.method_15363(alpha * (0.82f + 0.18f * class_3532.method_15374(t)), 0f, 1f);
        int argb = ((int) (a * 255) << 24) | 0x00FFFFFF;
        // Push and pop keep the inflate scale from leaking into later layers.
        poseStack.method_22903();
        poseStack.method_22905(INFLATE, INFLATE, INFLATE);
        // Fixed packed light, whatever the world light is at the entity.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, entity, this.renderType,
                bufferSource.getBuffer(this.renderType), partialTick, 0xF000F0, packedOverlay, argb);
        poseStack.method_22909();
    }
}
