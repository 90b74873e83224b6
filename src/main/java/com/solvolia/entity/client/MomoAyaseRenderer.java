/*
 * Renders Momo Ayase through GeckoLib with face, work-tool and VFX glow layers, then draws her
 * psychic hands on top in the same frame. The shadow radius is 0.5, and the name tag is always
 * shown.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MomoAyaseEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** GeckoLib renderer for Momo Ayase (dedicated blockbench rig at geo/momo_ayase.geo.json). */
public class MomoAyaseRenderer extends GeoEntityRenderer<MomoAyaseEntity> {
    /**
     * One helper per renderer, reused every frame. Its model parts are re-posed on each draw.
     */
    private final MomoPsychicHands psychicHands = new MomoPsychicHands();

    public MomoAyaseRenderer(class_5617.class_5618 context) {
        super(context, new MomoAyaseModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public void method_3936(MomoAyaseEntity entity, float yaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        // The hands are drawn after the model, with the same pose stack and buffers. That puts
        // them relative to the entity's render origin, which MomoPsychicHands relies on.
        super.method_3936(entity, yaw, partialTick, poseStack, bufferSource, packedLight);
        psychicHands.render(entity, poseStack, bufferSource, partialTick);
    }

    @Override
    public boolean method_3921(MomoAyaseEntity entity) {
        return true; // always show the name tag
    }
}
