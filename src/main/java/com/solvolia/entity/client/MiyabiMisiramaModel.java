/*
 * Maps the Miyabi Misirama entity to the miyabi geo, texture and animation files in the solvolia
 * namespace. On every render, once GeckoLib has posed the skeleton, BustBones adjusts the breasts
 * bone and then WaifuGeoSitPose applies sitting, both with the partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MiyabiMisiramaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named miyabi.
 */
public class MiyabiMisiramaModel extends GeoModel<MiyabiMisiramaEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/miyabi.png");

    @Override
    public class_2960 getModelResource(MiyabiMisiramaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/miyabi.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MiyabiMisiramaEntity animatable) {
        // skinTexture receives the constant, and its result is returned unchanged.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MiyabiMisiramaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/miyabi.animation.json");
    }

    @Override
    public void setCustomAnimations(MiyabiMisiramaEntity animatable, long instanceId, AnimationState<MiyabiMisiramaEntity> animationState) {
        // getBone yields an Optional; an absent bone reaches drive as null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
