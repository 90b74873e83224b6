/*
 * Supplies fixed geometry, texture and animation files for AkitaNeruEntity. Each frame it drives
 * the breasts bone and then applies the sit and concert poses.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AkitaNeruEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AkitaNeruModel extends GeoModel<AkitaNeruEntity> {
    @Override public class_2960 getModelResource(AkitaNeruEntity animatable) { return class_2960.method_60655("solvolia", "geo/akita_neru.geo.json"); }
    /**
     * There is no skinTexture or TransformModels call, so every AkitaNeruEntity uses this one
     * texture.
     */
    @Override public class_2960 getTextureResource(AkitaNeruEntity animatable) { return class_2960.method_60655("solvolia", "textures/entity/akita_neru.png"); }
    @Override public class_2960 getAnimationResource(AkitaNeruEntity animatable) { return class_2960.method_60655("solvolia", "animations/akita_neru.animation.json"); }
    @Override public void setCustomAnimations(AkitaNeruEntity animatable, long instanceId, AnimationState<AkitaNeruEntity> animationState) {
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // Applied last, after the sit pose, in every call; this is the only model here that uses
        // WaifuGeoConcertPose.
        WaifuGeoConcertPose.apply(this, animatable, animationState.getPartialTick());
    }
}
