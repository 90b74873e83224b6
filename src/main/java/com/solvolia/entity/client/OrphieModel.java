/*
 * Gives GeckoLib the geometry, texture and animation locations for OrphieEntity and moves bones on
 * each frame. Geometry and animations are fixed, and the texture comes from the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.OrphieEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class OrphieModel extends GeoModel<OrphieEntity> {
    /**
     * Built once at class load and offered to entity.skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/orphie.png");
    @Override
    public class_2960 getModelResource(OrphieEntity entity) {
        return class_2960.method_60655("solvolia", "geo/orphie.geo.json");
    }

    @Override
    public class_2960 getTextureResource(OrphieEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(OrphieEntity entity) {
        return class_2960.method_60655("solvolia", "animations/orphie.animation.json");
    }

    @Override
    public void setCustomAnimations(OrphieEntity animatable, long instanceId, AnimationState<OrphieEntity> animationState) {
        // A geo file with no "breasts" bone makes orElse pass null to BustBones.drive.
        // WaifuGeoSitPose then applies with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
