/*
 * Feeds GeckoLib the geometry, texture and animation locations for OchacoUrarakaEntity and moves
 * bones on each frame. Geometry and animations come from fixed paths, and only the texture is
 * requested from the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.OchacoUrarakaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class OchacoUrarakaModel extends GeoModel<OchacoUrarakaEntity> {
    /**
     * Built once at class load and handed to entity.skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ochaco_uraraka.png");
    @Override
    public class_2960 getModelResource(OchacoUrarakaEntity entity) {
        return class_2960.method_60655("solvolia", "geo/ochaco_uraraka.geo.json");
    }

    @Override
    public class_2960 getTextureResource(OchacoUrarakaEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(OchacoUrarakaEntity entity) {
        return class_2960.method_60655("solvolia", "animations/ochaco_uraraka.animation.json");
    }

    @Override
    public void setCustomAnimations(OchacoUrarakaEntity animatable, long instanceId, AnimationState<OchacoUrarakaEntity> animationState) {
        // A missing "breasts" bone makes orElse pass null into BustBones.drive. WaifuGeoSitPose
        // runs afterwards with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
