/*
 * Maps the Tsukishiro Yanagi entity to fixed geometry and animation files, while its texture comes
 * from skinTexture given the default path. On each frame the bust bone is driven and then the
 * shared sit pose is applied; no part of the resource choice depends on entity state.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TsukishiroYanagiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TsukishiroYanagiModel extends GeoModel<TsukishiroYanagiEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tsukishiro_yanagi.png");

    @Override
    public class_2960 getModelResource(TsukishiroYanagiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/tsukishiro_yanagi.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TsukishiroYanagiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(TsukishiroYanagiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/tsukishiro_yanagi.animation.json");
    }

    @Override
    public void setCustomAnimations(TsukishiroYanagiEntity animatable, long instanceId,
                                    AnimationState<TsukishiroYanagiEntity> animationState) {
        // An absent breasts bone becomes null here rather than skipping the call.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
