/*
 * Points GeckoLib at Roxy's fixed geometry, texture and animation files in the solvolia namespace,
 * and adds two adjustments each frame on top of the loaded animation.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RoxyEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RoxyModel extends GeoModel<RoxyEntity> {

    @Override
    public class_2960 getModelResource(RoxyEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/roxy.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RoxyEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/roxy.png");
    }

    @Override
    public class_2960 getAnimationResource(RoxyEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/roxy.animation.json");
    }

    @Override
    public void setCustomAnimations(RoxyEntity animatable, long instanceId, AnimationState<RoxyEntity> animationState) {
        // orElse(null) hands null to BustBones.drive when the model has no breasts bone.
        // WaifuGeoSitPose is applied after it, and both use the frame's partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
