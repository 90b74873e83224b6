/*
 * Maps the TwoB entity to fixed geometry and animation files and to whatever skinTexture returns
 * for the default texture path. Each frame it drives the bust bone, then applies the shared sit
 * pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TwoBEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TwoBModel extends GeoModel<TwoBEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/two_b.png");

    @Override
    public class_2960 getModelResource(TwoBEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/two_b.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TwoBEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(TwoBEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/two_b.animation.json");
    }

    @Override
    public void setCustomAnimations(TwoBEntity animatable, long instanceId,
                                    AnimationState<TwoBEntity> animationState) {
        // When the breasts bone is missing, orElse passes null to BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
