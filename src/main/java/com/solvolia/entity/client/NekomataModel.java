/*
 * Gives GeckoLib constant geometry, texture and animation paths for NekomataEntity, with no
 * entity-chosen skin. Every animation pass applies BustBones to the "breasts" bone and then
 * WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NekomataEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NekomataModel extends GeoModel<NekomataEntity> {
    @Override
    public class_2960 getModelResource(NekomataEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nekomata.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NekomataEntity animatable) {
        // A fresh identifier is built on each call, and the entity is not consulted for its
        // texture.
        return class_2960.method_60655("solvolia", "textures/entity/nekomata.png");
    }

    @Override
    public class_2960 getAnimationResource(NekomataEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nekomata.animation.json");
    }

    @Override
    public void setCustomAnimations(NekomataEntity animatable, long instanceId, AnimationState<NekomataEntity> animationState) {
        // If the geometry lacks "breasts", null is passed on instead of a bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
