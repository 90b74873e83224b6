/*
 * Gives GeckoLib the geometry, texture and animation locations for PowerEntity and moves bones on
 * each frame. Only the texture depends on the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PowerEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PowerModel extends GeoModel<PowerEntity> {
    /**
     * Built once at class load and passed to entity.skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/power.png");
    @Override
    public class_2960 getModelResource(PowerEntity entity) {
        return class_2960.method_60655("solvolia", "geo/power.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PowerEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PowerEntity entity) {
        return class_2960.method_60655("solvolia", "animations/power.animation.json");
    }

    @Override
    public void setCustomAnimations(PowerEntity animatable, long instanceId, AnimationState<PowerEntity> animationState) {
        // A geo file lacking a "breasts" bone makes orElse pass null to BustBones.drive.
        // WaifuGeoSitPose then runs with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
