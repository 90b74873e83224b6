/*
 * Gives GeckoLib the Nicole Demara resource paths and hooks into the per-frame animation step.
 * After the clip pose is set, BustBones drives the bust bone and WaifuGeoSitPose then applies the
 * sitting pose, both using the render's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NicoleDemaraEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named nicole_demara.
 */
public class NicoleDemaraModel extends GeoModel<NicoleDemaraEntity> {

    /**
     * One shared location, passed to the entity on each texture request.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/nicole_demara.png");

    @Override
    public class_2960 getModelResource(NicoleDemaraEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nicole_demara.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NicoleDemaraEntity animatable) {
        // The entity turns the fixed path into the texture that is actually used.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NicoleDemaraEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nicole_demara.animation.json");
    }

    @Override
    public void setCustomAnimations(NicoleDemaraEntity animatable, long instanceId, AnimationState<NicoleDemaraEntity> animationState) {
        // A geo without a breasts bone gives drive a null bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
