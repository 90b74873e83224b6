/*
 * Returns fixed geometry, texture and animation resources for NezukoEntity, so the texture does
 * not depend on the entity. Each animation pass moves the "breasts" bone with BustBones, then
 * applies WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NezukoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NezukoModel extends GeoModel<NezukoEntity> {
    @Override
    public class_2960 getModelResource(NezukoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nezuko.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NezukoEntity animatable) {
        // No skinTexture call here, so every Nezuko entity uses this one texture.
        return class_2960.method_60655("solvolia", "textures/entity/nezuko.png");
    }

    @Override
    public class_2960 getAnimationResource(NezukoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nezuko.animation.json");
    }

    @Override
    public void setCustomAnimations(NezukoEntity animatable, long instanceId, AnimationState<NezukoEntity> animationState) {
        // Should "breasts" be missing from the geometry, BustBones.drive still runs and receives
        // null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
