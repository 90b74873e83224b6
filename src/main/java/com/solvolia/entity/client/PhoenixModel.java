/*
 * Gives GeckoLib the geometry, texture and animation locations for PhoenixEntity and moves bones
 * on each frame. Geometry and animations use fixed paths, and the texture depends on the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PhoenixEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PhoenixModel extends GeoModel<PhoenixEntity> {
    /**
     * Built once at class load and passed to entity.skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/phoenix.png");
    @Override
    public class_2960 getModelResource(PhoenixEntity entity) {
        return class_2960.method_60655("solvolia", "geo/phoenix.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PhoenixEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PhoenixEntity entity) {
        return class_2960.method_60655("solvolia", "animations/phoenix.animation.json");
    }

    @Override
    public void setCustomAnimations(PhoenixEntity animatable, long instanceId, AnimationState<PhoenixEntity> animationState) {
        // Without a "breasts" bone, orElse hands null to BustBones.drive. WaifuGeoSitPose runs
        // next with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
