/*
 * Gives GeckoLib fixed geometry and animation files for AdaWongEntity and a texture picked by the
 * entity's skinTexture. Each frame it drives the breasts bone and then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AdaWongEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AdaWongModel extends GeoModel<AdaWongEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ada_wong.png");

    @Override public class_2960 getModelResource(AdaWongEntity animatable) { return class_2960.method_60655("solvolia", "geo/ada_wong.geo.json"); }
    /**
     * TEXTURE is the default handed to skinTexture, and the result is used directly, without
     * TransformModels.
     */
    @Override public class_2960 getTextureResource(AdaWongEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(AdaWongEntity animatable) { return class_2960.method_60655("solvolia", "animations/ada_wong.animation.json"); }
    @Override public void setCustomAnimations(AdaWongEntity animatable, long instanceId,
                                              AnimationState<AdaWongEntity> animationState) {
        // Bust motion is driven before the sit pose in every call; a missing breasts bone becomes
        // null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
