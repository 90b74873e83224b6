/*
 * Supplies GeckoLib with fixed geo, texture and animation locations for HatsuneMikuEntity and
 * adjusts bones every frame. The texture is built from a constant path on each call and never
 * consults the entity. In setCustomAnimations three steps run in order: the bust bone is driven,
 * the sit pose applied, and the concert pose applied last.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HatsuneMikuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model under the "solvolia" namespace; unlike the skinned models, its texture path is
 * fixed.
 */
public class HatsuneMikuModel extends GeoModel<HatsuneMikuEntity> {

    @Override
    public class_2960 getModelResource(HatsuneMikuEntity entity) {
        return class_2960.method_60655("solvolia", "geo/hatsune_miku.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HatsuneMikuEntity entity) {
        return class_2960.method_60655("solvolia", "textures/entity/hatsune_miku.png");
    }

    @Override
    public class_2960 getAnimationResource(HatsuneMikuEntity entity) {
        return class_2960.method_60655("solvolia", "animations/hatsune_miku.animation.json");
    }

    @Override
    public void setCustomAnimations(HatsuneMikuEntity entity, long instanceId, AnimationState<HatsuneMikuEntity> animationState) {
        // An empty Optional from getBone, when the geo lacks a bone named breasts, reaches
        // BustBones.drive as null.
        BustBones.drive(getBone("breasts").orElse(null), entity, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, entity, animationState.getPartialTick());
        WaifuGeoConcertPose.apply(this, entity, animationState.getPartialTick());
    }
}
