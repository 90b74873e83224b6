/*
 * Gives GeckoLib fixed geometry, texture and animation locations for NormaEntity and adjusts bones
 * on each frame. No lookup depends on the entity. Each call builds the same identifier again, and
 * the skin is never chosen per entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NormaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NormaModel extends GeoModel<NormaEntity> {
    @Override
    public class_2960 getModelResource(NormaEntity entity) {
        return class_2960.method_60655("solvolia", "geo/norma.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NormaEntity entity) {
        return class_2960.method_60655("solvolia", "textures/entity/norma.png");
    }

    @Override
    public class_2960 getAnimationResource(NormaEntity entity) {
        return class_2960.method_60655("solvolia", "animations/norma.animation.json");
    }

    @Override
    public void setCustomAnimations(NormaEntity animatable, long instanceId, AnimationState<NormaEntity> animationState) {
        // If norma.geo.json has no "breasts" bone, orElse hands null to BustBones.drive.
        // WaifuGeoSitPose then runs with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
