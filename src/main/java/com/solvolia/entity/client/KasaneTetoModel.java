/*
 * Gives GeckoLib fixed geometry, texture and animation ids for the Kasane Teto entity. Each
 * animation pass then runs three bone adjustments in order: the bust, the seated pose and the
 * concert pose. It keeps no state, and none of the ids depend on the entity instance.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.KasaneTetoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class KasaneTetoModel extends GeoModel<KasaneTetoEntity> {
    @Override public class_2960 getModelResource(KasaneTetoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/kasane_teto.geo.json");
    }
    /**
     * Builds a new id on every call and ignores the entity, so every Kasane Teto instance draws
     * the same texture file.
     */
    @Override public class_2960 getTextureResource(KasaneTetoEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/kasane_teto.png");
    }
    @Override public class_2960 getAnimationResource(KasaneTetoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/kasane_teto.animation.json");
    }
    /**
     * The concert pose runs after the sit pose, so any bone values it sets are the last ones
     * written in this method. Null goes to BustBones.drive when no breasts bone exists.
     */
    @Override public void setCustomAnimations(KasaneTetoEntity animatable, long instanceId, AnimationState<KasaneTetoEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // concert pose
        WaifuGeoConcertPose.apply(this, animatable, animationState.getPartialTick());
    }
}
