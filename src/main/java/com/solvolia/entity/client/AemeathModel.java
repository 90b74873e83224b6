/*
 * Resolves geometry, texture and animation through TransformModels, each time passing the entity
 * and a default location, so all three follow the same lookup. Each frame it moves the breasts
 * bone and then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AemeathEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo GeckoLib de Aemeath: busto por hueso, recursos según forma (TransformModels) y la pose sentada. */
public class AemeathModel extends GeoModel<AemeathEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/aemeath.png");

    @Override
    public class_2960 getModelResource(AemeathEntity animatable) {
        return TransformModels.geo(animatable, class_2960.method_60655("solvolia", "geo/aemeath.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(AemeathEntity animatable) {
        // skinTexture runs first, and its result, not TEXTURE itself, is what TransformModels
        // receives.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(AemeathEntity animatable) {
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/aemeath.animation.json"));
    }

    @Override
    public void setCustomAnimations(AemeathEntity animatable, long instanceId,
                                    AnimationState<AemeathEntity> animationState) {
        // A missing breasts bone is passed on as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
