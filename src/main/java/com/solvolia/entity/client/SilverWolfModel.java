/*
 * Gives GeckoLib the silver_wolf geometry, texture and animation locations in the solvolia
 * namespace and hand-poses bones each frame. The breasts bone is driven by BustBones first, then
 * WaifuGeoSitPose is applied, both with the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SilverWolfEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SilverWolfModel extends GeoModel<SilverWolfEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/silver_wolf.png");

    @Override public class_2960 getModelResource(SilverWolfEntity entity) {
        return class_2960.method_60655("solvolia", "geo/silver_wolf.geo.json");
    }
    @Override public class_2960 getTextureResource(SilverWolfEntity entity) {
        // TEXTURE is built once and passed to skinTexture, which lets the entity return a
        // different location.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(SilverWolfEntity entity) {
        return class_2960.method_60655("solvolia", "animations/silver_wolf.animation.json");
    }
    @Override public void setCustomAnimations(SilverWolfEntity animatable, long id, AnimationState<SilverWolfEntity> state) {
        // Without a "breasts" bone in the geo file, null is what drive receives here.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
