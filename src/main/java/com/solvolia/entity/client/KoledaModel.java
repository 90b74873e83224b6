/*
 * Supplies fixed geometry, texture and animation ids for the Koleda entity to GeckoLib. On each
 * animation pass it drives the bust bone and then applies the seated pose. No id depends on the
 * entity instance.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.KoledaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file.
 */
public class KoledaModel extends GeoModel<KoledaEntity> {
    @Override public class_2960 getModelResource(KoledaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/koleda.geo.json");
    }
    /**
     * A fresh id is made on each call, and the entity is never consulted, so every Koleda shares
     * one texture file.
     */
    @Override public class_2960 getTextureResource(KoledaEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/koleda.png");
    }
    @Override public class_2960 getAnimationResource(KoledaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/koleda.animation.json");
    }
    /**
     * Null reaches BustBones.drive when there is no breasts bone. The sit pose is applied after
     * the bust, with the same partial tick.
     */
    @Override public void setCustomAnimations(KoledaEntity animatable, long instanceId, AnimationState<KoledaEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
