/*
 * Gives GeckoLib Echidna's geometry, texture and animation files. After each keyframe pass it
 * adjusts bones: first the breast bone goes to BustBones.drive, then WaifuGeoSitPose.apply runs on
 * the whole model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EchidnaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Echidna.
 */
public class EchidnaModel extends GeoModel<EchidnaEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/echidna.png");

    @Override
    public class_2960 getModelResource(EchidnaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/echidna.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EchidnaEntity animatable) {
        // TEXTURE is handed to the entity's skinTexture, and whatever identifier that returns is
        // what gets bound.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(EchidnaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/echidna.animation.json");
    }

    @Override
    public void setCustomAnimations(EchidnaEntity animatable, long instanceId,
            AnimationState<EchidnaEntity> animationState) {
        // getBone yields an Optional. A geo file without a "breasts" bone sends null to drive
        // rather than skipping the call.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Uses the same partial tick as the bust step, so both interpolate to the same point in
        // the frame.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
