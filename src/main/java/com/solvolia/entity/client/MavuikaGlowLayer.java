/*
 * Adds a pulsing white glow over Mavuika's hair, drawn only while isHairBurning is true. Each
 * frame, render derives an alpha from the entity's field_6012 plus partialTick. It picks the moto
 * mask when WaifuTransform.showsForm is true and the base mask otherwise. It then re-renders the
 * baked model, slightly enlarged, with that mask type and a fixed light value.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MavuikaEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Brillo PROPIO del pelo de Mavuika mientras arde (isHairBurning). Usa una
 *  MASCARA de brillo propia por forma: base o moto. */
public class MavuikaGlowLayer extends GeoRenderLayer<MavuikaEntity> {

    // Mascaras de brillo propio por forma.
    private static final class_2960 GLOW_MASK_BASE = class_2960.method_60655("solvolia", "textures/entity/mavuika_pelo_glow.png");
    private static final class_2960 GLOW_MASK_MOTO = class_2960.method_60655("solvolia", "textures/entity/mavuika_moto_pelo_glow.png");
    /**
     * Both render types are created once from their masks and reused every frame rather than
     * rebuilt per render.
     */
    private static final class_1921 GLOW_BASE = class_1921.method_42600(GLOW_MASK_BASE);
    private static final class_1921 GLOW_MOTO = class_1921.method_42600(GLOW_MASK_MOTO);
    /**
     * 1.0125 makes the glow pass 1.25% larger on each axis, so it sits just outside the base
     * surface.
     */
    private static final float INFLATE = 1.0125F;   // casi pegado al modelo

    public MavuikaGlowLayer(GeoRenderer<MavuikaEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, MavuikaEntity entity, BakedGeoModel bakedModel,
            class_1921 renderType, class_4597 bufferSource, class_4588 buffer,
            float partialTick, int packedLight, int packedOverlay) {
        if (!entity.isHairBurning()) return;   // brillo del pelo SOLO mientras arde

        // field_6012 plus partialTick makes the phase advance smoothly between ticks. Multiplying
        // by 0.15 sets the speed.
        float t = (entity.field_6012 + partialTick) * 0.15F;     // respiracion lenta
        // breathe is 0.82 plus 0.18 times the method_15374 result. A result of 1 gives 1.0, and a
        // result of -1 gives 0.64.
        float breathe = 0.82F + 0.18F * class_3532.method_15374(t);
        float pulse = class_3532.method_15363(0.9F * breathe, 0.0F, 1.0F);
        // Worked values: breathe 1.0 gives pulse 0.9 and alpha 229. Breathe 0.64 gives pulse
        // 0.576, and the cast truncates 146.88 to alpha 146.
        int alpha = (int) (pulse * 255.0F);
        // Alpha goes in the top byte and the low 24 bits are all ones. For example, alpha 229
        // gives 0xE5FFFFFF.
        int argb = (alpha << 24) | 0x00FFFFFF;   // blanco

        // Forma -> mascara: moto vs base.
        class_1921 glowType = WaifuTransform.showsForm(entity) ? GLOW_MOTO : GLOW_BASE;

        // method_22903 and method_22909 bracket the INFLATE scale and the reRender call, so they
        // must stay paired.
        poseStack.method_22903();
        poseStack.method_22905(INFLATE, INFLATE, INFLATE);
        // The glow uses its own buffer from bufferSource and light 15728640, not the incoming
        // buffer or packedLight.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, entity,
                glowType, bufferSource.getBuffer(glowType), partialTick,
                15728640, packedOverlay, argb);
        poseStack.method_22909();
    }
}
