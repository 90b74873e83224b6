/*
 * Maps the Ukinami Yuzuha entity to fixed geometry and animation files and to the texture that
 * skinTexture returns for the default path. Each frame the bust bone is driven before the shared
 * sit pose, both with the same partial tick; skin state affects only the texture.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.UkinamiYuzuhaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class UkinamiYuzuhaModel extends GeoModel<UkinamiYuzuhaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/ukinami_yuzuha.png");

    @Override
    public class_2960 getModelResource(UkinamiYuzuhaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/ukinami_yuzuha.geo.json");
    }

    @Override
    public class_2960 getTextureResource(UkinamiYuzuhaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(UkinamiYuzuhaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/ukinami_yuzuha.animation.json");
    }

    @Override
    public void setCustomAnimations(UkinamiYuzuhaEntity animatable, long instanceId,
                                    AnimationState<UkinamiYuzuhaEntity> animationState) {
        // Missing the breasts bone turns into a null argument rather than skipping the call.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
