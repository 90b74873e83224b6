/*
 * Resolves the Burnice White entity's GeckoLib resources and post-processes its skeleton on each
 * rendered frame. BustBones moves the bust bone, then WaifuGeoSitPose applies the seated pose,
 * each given the fraction of the current tick so motion stays smooth between game ticks.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BurniceWhiteEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named burnice_white.
 */
public class BurniceWhiteModel extends GeoModel<BurniceWhiteEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/burnice_white.png");

    @Override
    public class_2960 getModelResource(BurniceWhiteEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/burnice_white.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BurniceWhiteEntity animatable) {
        // Texture choice is left to the entity: it gets the constant path, and its return value is
        // used.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(BurniceWhiteEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/burnice_white.animation.json");
    }

    @Override
    public void setCustomAnimations(BurniceWhiteEntity animatable, long instanceId, AnimationState<BurniceWhiteEntity> animationState) {
        // A missing breasts bone is passed on as null rather than skipped here.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
