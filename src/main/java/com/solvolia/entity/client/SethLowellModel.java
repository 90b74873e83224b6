/*
 * Supplies Seth's GeckoLib geometry and animation from fixed solvolia paths and a texture chosen
 * by the entity from a default. Each frame it drives the bust bone, then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SethLowellEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SethLowellModel extends GeoModel<SethLowellEntity> {

    /**
     * Default texture passed into skinTexture; getTextureResource returns its result unchanged.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/seth_lowell.png");

    @Override
    public class_2960 getModelResource(SethLowellEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/seth_lowell.geo.json");
    }

    @Override
    public class_2960 getTextureResource(SethLowellEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(SethLowellEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/seth_lowell.animation.json");
    }

    @Override
    public void setCustomAnimations(SethLowellEntity animatable, long instanceId,
                                    AnimationState<SethLowellEntity> animationState) {
        // If the model has no breasts bone, BustBones.drive receives null through orElse(null).
        // The sit pose is applied after it with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
