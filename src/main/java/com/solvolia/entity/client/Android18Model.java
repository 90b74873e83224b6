/*
 * Tells GeckoLib where Android18Entity's geometry, texture and animation files are, then adjusts
 * bones each frame after the animations run. The geometry and animation paths are fixed. The
 * texture is whatever the entity's skinTexture returns when handed the default texture. The custom
 * step first drives the bust bones and then applies the shared sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.Android18Entity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class Android18Model extends GeoModel<Android18Entity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/android_18.png");

    @Override
    public class_2960 getModelResource(Android18Entity animatable) {
        return class_2960.method_60655("solvolia", "geo/android_18.geo.json");
    }

    @Override
    public class_2960 getTextureResource(Android18Entity animatable) {
        // The entity chooses the skin; TEXTURE is only the fallback it is given.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(Android18Entity animatable) {
        return class_2960.method_60655("solvolia", "animations/android_18.animation.json");
    }

    @Override
    public void setCustomAnimations(Android18Entity animatable, long instanceId, AnimationState<Android18Entity> animationState) {
        // A model without a bone named breasts passes null here rather than throwing.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
