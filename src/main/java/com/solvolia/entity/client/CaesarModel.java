/*
 * Points GeckoLib at the caesar geometry, texture and animation files under the solvolia
 * namespace, then adjusts bones each frame after the keyframes have been applied. The texture is a
 * fixed PNG for every instance and is not routed through the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CaesarEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CaesarModel extends GeoModel<CaesarEntity> {

    @Override
    public class_2960 getModelResource(CaesarEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/caesar.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CaesarEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/caesar.png");
    }

    @Override
    public class_2960 getAnimationResource(CaesarEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/caesar.animation.json");
    }

    @Override
    public void setCustomAnimations(CaesarEntity animatable, long instanceId,
                                    AnimationState<CaesarEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
