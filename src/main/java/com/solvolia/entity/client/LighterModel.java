/*
 * Supplies GeckoLib with the Lighter entity's geometry, texture and animation ids, then on each
 * animation pass drives the bust bone and applies the seated pose. Only the texture lookup
 * involves the entity, through skinTexture with a shared default.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.LighterEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class LighterModel extends GeoModel<LighterEntity> {
    /**
     * Created once at class load and handed to skinTexture as the default id each time a texture
     * is requested.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/lighter.png");

    @Override public class_2960 getModelResource(LighterEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/lighter.geo.json");
    }
    /**
     * Passes the default to the entity and returns its result unchanged, so skinTexture decides
     * the texture shown.
     */
    @Override public class_2960 getTextureResource(LighterEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(LighterEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/lighter.animation.json");
    }
    /**
     * An absent breasts bone leads to null being passed to drive. The bust step runs first, then
     * the sit pose, both with this pass's partial tick.
     */
    @Override public void setCustomAnimations(LighterEntity animatable, long instanceId, AnimationState<LighterEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
