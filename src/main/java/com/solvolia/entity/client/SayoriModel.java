/*
 * Gives GeckoLib Sayori's fixed geometry and animation files and an entity-chosen texture. Each
 * frame it drives the bust bone, then the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SayoriEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SayoriModel extends GeoModel<SayoriEntity> {

    /**
     * Default texture handed to skinTexture, which decides what getTextureResource returns.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/sayori.png");

    @Override
    public class_2960 getModelResource(SayoriEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/sayori.geo.json");
    }

    @Override
    public class_2960 getTextureResource(SayoriEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(SayoriEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/sayori.animation.json");
    }

    @Override
    public void setCustomAnimations(SayoriEntity animatable, long instanceId,
                                    AnimationState<SayoriEntity> animationState) {
        // A missing breasts bone reaches BustBones.drive as null through orElse(null). The sit
        // pose runs afterwards, both with the frame's partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
