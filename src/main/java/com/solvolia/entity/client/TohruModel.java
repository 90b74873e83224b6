/*
 * Maps the Tohru entity to a fixed geometry file and a fixed animation file, and to whatever
 * skinTexture returns for the default texture path. Each frame it drives the bust bone and then
 * the shared sit pose; nothing here depends on skin state.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TohruEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TohruModel extends GeoModel<TohruEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tohru.png");

    @Override
    public class_2960 getModelResource(TohruEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/tohru.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TohruEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(TohruEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/tohru.animation.json");
    }

    @Override
    public void setCustomAnimations(TohruEntity animatable, long instanceId,
                                    AnimationState<TohruEntity> animationState) {
        // A model without a breasts bone hands null to BustBones.drive, which then decides how to
        // handle it.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
