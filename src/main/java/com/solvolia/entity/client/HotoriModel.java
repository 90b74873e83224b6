/*
 * Tells GeckoLib where Hotori's geometry, texture and animation live, and poses bones each frame.
 * Geometry and animation use fixed solvolia paths. The texture is returned by the entity's
 * skinTexture, given the shared default path. Frame by frame, the breasts bone is driven and then
 * the sit pose is applied, both at one partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HotoriEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HotoriModel extends GeoModel<HotoriEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hotori.png");

    @Override public class_2960 getModelResource(HotoriEntity animatable) { return class_2960.method_60655("solvolia", "geo/hotori.geo.json"); }
    @Override public class_2960 getTextureResource(HotoriEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(HotoriEntity animatable) { return class_2960.method_60655("solvolia", "animations/hotori.animation.json"); }

    @Override public void setCustomAnimations(HotoriEntity animatable, long id, AnimationState<HotoriEntity> animationState) {
        // The same partial tick goes to both calls, so both interpolate to the same moment between
        // ticks.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
