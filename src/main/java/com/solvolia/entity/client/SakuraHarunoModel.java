/*
 * Supplies Sakura's GeckoLib geometry and animation from fixed solvolia paths and lets the entity
 * pick the texture from a default. Each frame it drives the bust bone and applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SakuraHarunoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SakuraHarunoModel extends GeoModel<SakuraHarunoEntity> {

    /**
     * Default passed into skinTexture, whose result getTextureResource returns directly.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/sakura_haruno.png");

    @Override
    public class_2960 getModelResource(SakuraHarunoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/sakura_haruno.geo.json");
    }

    @Override
    public class_2960 getTextureResource(SakuraHarunoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(SakuraHarunoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/sakura_haruno.animation.json");
    }

    @Override
    public void setCustomAnimations(SakuraHarunoEntity animatable, long instanceId,
                                    AnimationState<SakuraHarunoEntity> animationState) {
        // BustBones.drive gets null through orElse(null) if the model lacks a breasts bone. The
        // sit pose is applied afterwards with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
