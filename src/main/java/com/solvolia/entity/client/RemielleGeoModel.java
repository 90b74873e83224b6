/*
 * Gives GeckoLib fixed files for Remielle and reshapes bones each frame. After the bust bone is
 * driven, an extra jiggle is layered on it while the light combo clip plays. The sit pose is then
 * applied, and "alas_arma" shows only while method_6510 is true. Clip time comes from
 * comboSeconds, which keeps its start tick in the entity's clientComboStart between frames.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RemielleEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RemielleGeoModel extends GeoModel<RemielleEntity> {

    @Override
    public class_2960 getModelResource(RemielleEntity p) {
        return class_2960.method_60655("solvolia", "geo/remielle.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RemielleEntity p) {
        return class_2960.method_60655("solvolia", "textures/entity/remielle.png");
    }

    @Override
    public class_2960 getAnimationResource(RemielleEntity p) {
        return class_2960.method_60655("solvolia", "animations/remielle.animation.json");
    }

    @Override
    public void setCustomAnimations(RemielleEntity p, long id, AnimationState<RemielleEntity> state) {
        // Kept in a local so the jiggle below changes the same bone after drive has set it.
        var breasts = this.getBone("breasts").orElse(null);
        BustBones.drive(breasts, p, state.getPartialTick());

        // Extra jiggle during the light combo: a 4 Hz sine between 1.85 s and
        // 2.6 s into the clip, faded in and out over 0.12 s.
        float t = comboSeconds(p, id, state.getPartialTick());
        // Outside the clip comboSeconds returns -1, which falls below the window.
        if (breasts != null && t >= 1.85f && t <= 2.6f) {
            // Example: at t = 1.9 the fade is min(0.05, 0.7) / 0.12 ≈ 0.42. From t = 1.97 to 2.48
            // it stays at 1.
            float fade = Math.min(1f, Math.min(t - 1.85f, 2.6f - t) / 0.12f);
            float wave = (float) Math.sin((t - 1.85f) * Math.PI * 2 * 4) * fade;
            // 0.017453292 turns degrees into radians, giving a pitch swing of up to ±6°.
            breasts.setRotX(breasts.getRotX() + wave * 6f * 0.017453292f);
            // The scales multiply whatever drive left: up to ±5% on Y and ±8% on Z at a full wave.
            breasts.setScaleY(breasts.getScaleY() * (1f + 0.05f * wave));
            breasts.setScaleZ(breasts.getScaleZ() * (1f + 0.08f * wave));
        }
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
        this.getBone("alas_arma").ifPresent(b -> b.setHidden(!p.method_6510()));
    }

    /** Seconds since the light combo clip started playing on the attack
     * controller, or -1 while it isn't playing. */
    private static float comboSeconds(RemielleEntity p, long id, float partialTick) {
        AnimationController<?> controller =
                (AnimationController<?>) p.getAnimatableInstanceCache()
                        .getManagerForId(id).getAnimationControllers().get("attack_controller");
        AnimationProcessor.QueuedAnimation queued = controller == null ? null : controller.getCurrentAnimation();
        boolean playing = queued != null && queued.animation() != null
                && "animation.remielle.light_combo".equals(queued.animation().name())
                && controller.getAnimationState() != AnimationController.State.STOPPED;
        // Clearing the start means the next play of the clip is timed from zero again.
        if (!playing) {
            p.clientComboStart = -1f;
            return -1f;
        }
        float now = p.field_6012 + partialTick;
        if (p.clientComboStart < 0f) p.clientComboStart = now;
        // At 20 ticks per second, a start of 100 with now at 137 gives 1.85 s.
        return (now - p.clientComboStart) / 20f;
    }
}
