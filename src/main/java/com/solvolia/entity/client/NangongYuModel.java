/*
 * Provides fixed geometry, texture and animation resources for NangongYuEntity. Unlike the
 * skinnable models, the texture path is constant and the entity is never asked for it. Each
 * animation pass drives "breasts" through BustBones, then applies WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NangongYuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NangongYuModel extends GeoModel<NangongYuEntity> {
    @Override
    public class_2960 getModelResource(NangongYuEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nangong_yu.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NangongYuEntity animatable) {
        // Builds a new identifier on each call rather than consulting the entity, so this model
        // has no skin switching.
        return class_2960.method_60655("solvolia", "textures/entity/nangong_yu.png");
    }

    @Override
    public class_2960 getAnimationResource(NangongYuEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nangong_yu.animation.json");
    }

    @Override
    public void setCustomAnimations(NangongYuEntity animatable, long instanceId, AnimationState<NangongYuEntity> animationState) {
        // A missing "breasts" bone reaches BustBones.drive as null instead of skipping the call.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
