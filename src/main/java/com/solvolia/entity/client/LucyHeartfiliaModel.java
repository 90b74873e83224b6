/*
 * Resolves the Lucy Heartfilia entity's geometry, texture and animation ids for GeckoLib. On each
 * animation pass it drives the bust bone first and the seated pose second. Only the texture is
 * chosen per entity, via skinTexture with a class constant as the default.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.LucyHeartfiliaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class LucyHeartfiliaModel extends GeoModel<LucyHeartfiliaEntity> {
    /**
     * Evaluated once at class load and passed as the default to skinTexture on each texture
     * request.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/lucy_heartfilia.png");

    @Override public class_2960 getModelResource(LucyHeartfiliaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/lucy_heartfilia.geo.json");
    }
    /**
     * Returns skinTexture's answer for the default id unchanged, leaving the choice of texture to
     * the entity's method.
     */
    @Override public class_2960 getTextureResource(LucyHeartfiliaEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(LucyHeartfiliaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/lucy_heartfilia.animation.json");
    }
    /**
     * Null is passed to drive when the geometry has no bone named breasts. The bust step precedes
     * the seated pose, and both use the same partial tick.
     */
    @Override public void setCustomAnimations(LucyHeartfiliaEntity animatable, long instanceId, AnimationState<LucyHeartfiliaEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
