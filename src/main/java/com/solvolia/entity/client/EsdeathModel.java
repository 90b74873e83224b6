/*
 * Gives GeckoLib Esdeath's geometry, animation file and a skin-dependent texture. Each frame,
 * after keyframes, the breast bone is driven through BustBones and then WaifuGeoSitPose.apply
 * runs.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EsdeathEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Esdeath.
 */
public class EsdeathModel extends GeoModel<EsdeathEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/esdeath.png");

    @Override
    public class_2960 getModelResource(EsdeathEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/esdeath.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EsdeathEntity animatable) {
        // The entity's skinTexture picks the identifier, with TEXTURE as its argument.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(EsdeathEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/esdeath.animation.json");
    }

    @Override
    public void setCustomAnimations(EsdeathEntity animatable, long instanceId,
            AnimationState<EsdeathEntity> animationState) {
        // getBone returns an Optional, and orElse(null) forwards a missing bone as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Runs second and reuses the same partial tick as the bust step.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
