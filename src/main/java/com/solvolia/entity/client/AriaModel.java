/*
 * Gives GeckoLib AriaEntity's geometry, texture and animation resources and adds per-frame bone
 * tweaks. The geometry and animation locations are constants. The texture comes from the entity's
 * skinTexture, which receives the default. After the animations run, the bust bones are updated
 * first and the sit pose is applied second.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AriaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AriaModel extends GeoModel<AriaEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/aria.png");

    @Override
    public class_2960 getModelResource(AriaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/aria.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AriaEntity animatable) {
        // The entity may override the default TEXTURE it is handed.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(AriaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/aria.animation.json");
    }

    @Override
    public void setCustomAnimations(AriaEntity animatable, long instanceId, AnimationState<AriaEntity> animationState) {
        // A missing breasts bone becomes null rather than an empty Optional.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Shares the bust step's partial tick, so both adjustments line up in one frame.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
