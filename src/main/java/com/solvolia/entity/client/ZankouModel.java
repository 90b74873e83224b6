/*
 * Gives GeckoLib the geo, texture and animation locations for ZankouEntity, and adjusts bones
 * during each animation pass. The texture comes from skinTexture, called with the bundled default.
 * setCustomAnimations runs BustBones.drive and then WaifuGeoSitPose.apply, in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ZankouEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ZankouModel extends GeoModel<ZankouEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/zankou.png");

    @Override
    public class_2960 getModelResource(ZankouEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/zankou.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ZankouEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ZankouEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/zankou.animation.json");
    }

    @Override
    public void setCustomAnimations(ZankouEntity animatable, long instanceId, AnimationState<ZankouEntity> animationState) {
        // When the geo file has no breasts bone, null is passed to BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
