/*
 * Resolves AsukaLangleyEntity's GeckoLib resources. Each default geometry, texture and animation
 * location is passed with the entity to TransformModels, and the value it returns is the one
 * GeckoLib loads. For the texture, the entity's skinTexture picks the skin first, and that result
 * is what TransformModels receives. Each frame, bust bones and the sit pose are applied after the
 * animations, in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AsukaLangleyEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AsukaLangleyModel extends GeoModel<AsukaLangleyEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/asuka_langley.png");

    @Override
    public class_2960 getModelResource(AsukaLangleyEntity animatable) {
        // Hands TransformModels the default geometry path together with the entity.
        return TransformModels.geo(animatable, class_2960.method_60655("solvolia", "geo/asuka_langley.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(AsukaLangleyEntity animatable) {
        // Two steps: skinTexture turns the default into the entity's skin, then TransformModels
        // gets that skin.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(AsukaLangleyEntity animatable) {
        return TransformModels.animations(animatable, class_2960.method_60655("solvolia", "animations/asuka_langley.animation.json"));
    }

    @Override
    public void setCustomAnimations(AsukaLangleyEntity animatable, long instanceId, AnimationState<AsukaLangleyEntity> animationState) {
        // If the active geometry has no breasts bone, null is passed here.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
