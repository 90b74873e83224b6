/*
 * Supplies the geometry, texture and animation resources for the Tobichi Origami entity and
 * adjusts bones on each setCustomAnimations call. Geometry switches to the spirit file only when
 * skinState() is ULTIMATE, and the texture is whatever skinTexture returns when given the default
 * path. Every call drives the bust bone and sit pose; outside ULTIMATE it also eases the wings
 * toward their target scale and shows or hides the sword. Wing progress is kept per entity in the
 * deploys map, so one model instance carries state from one call to the next.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TobichiOrigamiEntity;
import com.solvolia.skin.WaifuSkinState;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class TobichiOrigamiModel extends GeoModel<TobichiOrigamiEntity> {

    private static final class_2960 TEXTURE      =
            class_2960.method_60655("solvolia", "textures/entity/tobichi_origami.png");
    private static final class_2960 GEO_BASE     =
            class_2960.method_60655("solvolia", "geo/tobichi_origami.geo.json");
    private static final class_2960 GEO_SPIRIT   =
            class_2960.method_60655("solvolia", "geo/tobichi_origami_spirit.geo.json");

    /** Progreso 0→1 del despliegue de las alas, por entidad. */
    private final Map<TobichiOrigamiEntity, Float> deploys = new WeakHashMap<>();

    @Override
    public class_2960 getModelResource(TobichiOrigamiEntity animatable) {
        // Any state other than ULTIMATE, not just one default, falls through to the base geometry.
        return animatable.skinState() == WaifuSkinState.ULTIMATE ? GEO_SPIRIT : GEO_BASE;
    }

    @Override
    public class_2960 getTextureResource(TobichiOrigamiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(TobichiOrigamiEntity animatable) {
        return class_2960.method_60655("solvolia",
                "animations/tobichi_origami.animation.json");
    }

    @Override
    public void setCustomAnimations(TobichiOrigamiEntity animatable, long instanceId,
                                    AnimationState<TobichiOrigamiEntity> animationState) {
        // El bone "breasts" se mueve en ambas formas; alas y arma solo fuera de Ultimate.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        if (animatable.skinState() != WaifuSkinState.ULTIMATE) {
            driveWings(animatable, animationState.getPartialTick());
            driveWeapon(animatable);
        }
    }

    /** Alas: escala suavizada según method_6510() + leve aleteo de las puntas. */
    private void driveWings(TobichiOrigamiEntity animatable, float partialTick) {
        float target = animatable.method_6510() ? 1f : 0f;
        float current = deploys.getOrDefault(animatable, 0f);
        // Closes 16% of the remaining gap on each call; from 0 toward 1 the value goes 0.16, then
        // 0.2944, then about 0.407.
        current += (target - current) * 0.16f;
        // Without this snap the value would only approach the target; at 0.995 heading to 1 the
        // gap is under 0.01, so it becomes exactly 1.
        if (Math.abs(current - target) < 0.01f) current = target;
        // Progress is stored before the bone lookup, so it keeps advancing even when the model has
        // no wings bone.
        deploys.put(animatable, current);

        GeoBone wings = getBone("wings").orElse(null);
        if (wings == null) return;
        wings.setScaleX(current);
        wings.setScaleY(current);
        wings.setScaleZ(current);

        // Amplitude is 0.09 times the deploy progress, so folded wings at 0 never flap; adding
        // partialTick to field_6012 keeps the sine phase smooth between whole values.
        float flap = (float) Math.sin((animatable.field_6012 + partialTick) * 0.16f) * 0.09f * current;
        getBone("wing_r").ifPresent(bone -> bone.setRotZ(flap));
        // The opposite sign mirrors the flap on the left wing.
        getBone("wing_l").ifPresent(bone -> bone.setRotZ(-flap));
    }

    /** La espada solo se ve en fase 0 con method_6510(); en fase 1 no se toca su escala. */
    private void driveWeapon(TobichiOrigamiEntity animatable) {
        int phase = animatable.weaponPhase();
        // Returning early leaves the sword bone at whatever scale it already had.
        if (phase == 1) return;
        // Phase 0 with method_6510() true shows the sword; phase 0 without it, or any phase other
        // than 0 and 1, hides it.
        float scale = phase == 0 && animatable.method_6510() ? 1f : 0f;
        getBone("weapon_sword").ifPresent(bone -> {
            bone.setScaleX(scale);
            bone.setScaleY(scale);
            bone.setScaleZ(scale);
        });
    }

}
