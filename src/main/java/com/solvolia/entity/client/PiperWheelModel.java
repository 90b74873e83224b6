/*
 * Supplies GeckoLib with the geometry, texture and animation locations for PiperWheelEntity and
 * adjusts bones on each frame. Geometry and animations are fixed paths, and only the texture is
 * requested from the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PiperWheelEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PiperWheelModel extends GeoModel<PiperWheelEntity> {
    /**
     * Created once when the class loads and handed to entity.skinTexture on each texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/piper_wheel.png");
    @Override
    public class_2960 getModelResource(PiperWheelEntity entity) {
        return class_2960.method_60655("solvolia", "geo/piper_wheel.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PiperWheelEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PiperWheelEntity entity) {
        return class_2960.method_60655("solvolia", "animations/piper_wheel.animation.json");
    }

    @Override
    public void setCustomAnimations(PiperWheelEntity animatable, long instanceId, AnimationState<PiperWheelEntity> animationState) {
        // orElse turns a missing "breasts" bone into null for BustBones.drive. The sit pose
        // follows with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
