/*
 * Gives GeckoLib fixed geo, texture and animation paths for MakimaEntity, ignoring which entity is
 * passed. After the animations run each frame, setCustomAnimations drives the "breasts" bone
 * through BustBones and then applies WaifuGeoSitPose, both at the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MakimaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MakimaModel extends GeoModel<MakimaEntity> {
    @Override
    public class_2960 getModelResource(MakimaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/makima.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MakimaEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/makima.png");
    }

    @Override
    public class_2960 getAnimationResource(MakimaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/makima.animation.json");
    }

    @Override
    public void setCustomAnimations(MakimaEntity animatable, long instanceId, AnimationState<MakimaEntity> animationState) {
        // getBone returns an Optional, and orElse(null) means drive receives null when the geo
        // lacks a "breasts" bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
