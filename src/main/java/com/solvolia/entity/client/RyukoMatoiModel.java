/*
 * Supplies Ryuko's GeckoLib resources by passing the entity and a default geometry, texture and
 * animation identifier to TransformModels. Each frame it drives the bust bone and applies the sit
 * pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RyukoMatoiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RyukoMatoiModel extends GeoModel<RyukoMatoiEntity> {

    /**
     * Default texture handed to skinTexture before TransformModels sees the result.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/outfits/ryuko_matoi_1.png");

    @Override
    public class_2960 getModelResource(RyukoMatoiEntity animatable) {
        return TransformModels.geo(animatable,
                class_2960.method_60655("solvolia", "geo/ryuko_matoi.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(RyukoMatoiEntity animatable) {
        // The skin lookup runs first. Its result becomes the second argument to
        // TransformModels.texture, whose return value is the texture used.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(RyukoMatoiEntity animatable) {
        // The animation file goes through TransformModels.animations the same way geometry does,
        // each with its default identifier as the second argument.
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/ryuko_matoi.animation.json"));
    }

    @Override
    public void setCustomAnimations(RyukoMatoiEntity animatable, long instanceId,
                                    AnimationState<RyukoMatoiEntity> animationState) {
        // BustBones.drive receives null via orElse(null) if the breasts bone is absent, and the
        // sit pose follows with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
