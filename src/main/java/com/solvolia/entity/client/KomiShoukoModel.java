/*
 * Gives GeckoLib the Komi Shouko entity's geometry, texture and animation ids. On each animation
 * pass it drives the bust bone first and the seated pose second. The texture is the one id chosen
 * per entity, through skinTexture, with a shared constant as the default.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.KomiShoukoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class KomiShoukoModel extends GeoModel<KomiShoukoEntity> {
    /**
     * Built once at class load and passed as the default to skinTexture on every lookup.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/komi_shouko.png");

    @Override public class_2960 getModelResource(KomiShoukoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/komi_shouko.geo.json");
    }
    /**
     * Returns skinTexture's result for the default id, so the entity's method picks the texture
     * that is drawn.
     */
    @Override public class_2960 getTextureResource(KomiShoukoEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(KomiShoukoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/komi_shouko.animation.json");
    }

    /**
     * getBone returning empty makes the first call receive null. Both steps use the same partial
     * tick, the bust before the seated pose.
     */
    @Override
    public void setCustomAnimations(KomiShoukoEntity animatable, long instanceId, AnimationState<KomiShoukoEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
