/*
 * Supplies GeckoLib with the geo, texture and animation locations for GraceHowardEntity and
 * adjusts bones every frame. Geo and animation paths are fixed, and the texture comes from the
 * entity, which is handed a fixed default. In setCustomAnimations the bust bone is driven before
 * the sit pose is applied, both using the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.GraceHowardEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named grace_howard.
 */
public class GraceHowardModel extends GeoModel<GraceHowardEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/grace_howard.png");

    @Override
    public class_2960 getModelResource(GraceHowardEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/grace_howard.geo.json");
    }

    @Override
    public class_2960 getTextureResource(GraceHowardEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(GraceHowardEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/grace_howard.animation.json");
    }

    @Override
    public void setCustomAnimations(GraceHowardEntity animatable, long instanceId, AnimationState<GraceHowardEntity> animationState) {
        // If the geo has no bone named breasts, the empty Optional becomes null for
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
