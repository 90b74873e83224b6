/*
 * Supplies GeckoLib with the geometry, texture and animation resources for MomoYaoyorozuEntity,
 * all in the "solvolia" namespace. On each animation pass it moves the "breasts" bone through
 * BustBones and then applies WaifuGeoSitPose, passing both the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MomoYaoyorozuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MomoYaoyorozuModel extends GeoModel<MomoYaoyorozuEntity> {
    /**
     * Built once and handed to the entity's skinTexture, which returns the texture actually bound,
     * so skin changes are decided by the entity.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/momo_yaoyorozu.png");

    @Override
    public class_2960 getModelResource(MomoYaoyorozuEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/momo_yaoyorozu.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MomoYaoyorozuEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MomoYaoyorozuEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/momo_yaoyorozu.animation.json");
    }

    @Override
    public void setCustomAnimations(MomoYaoyorozuEntity animatable, long instanceId, AnimationState<MomoYaoyorozuEntity> animationState) {
        // A model without a "breasts" bone still makes this call, with null as the bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
