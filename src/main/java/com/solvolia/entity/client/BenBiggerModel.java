/*
 * Points GeckoLib at the ben_bigger geometry, texture and animation files under the solvolia
 * namespace, then adjusts bones each frame after the keyframes have been applied. The texture
 * comes from the entity's skinTexture, which receives the bundled PNG as its argument.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BenBiggerEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BenBiggerModel extends GeoModel<BenBiggerEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ben_bigger.png");

    @Override
    public class_2960 getModelResource(BenBiggerEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/ben_bigger.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BenBiggerEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(BenBiggerEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/ben_bigger.animation.json");
    }

    @Override
    public void setCustomAnimations(BenBiggerEntity animatable, long instanceId,
                                    AnimationState<BenBiggerEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup itself never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
