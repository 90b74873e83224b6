/*
 * Gives GeckoLib the geo, texture and animation locations for ZhuYuanEntity, and poses bones on
 * every animation pass. skinTexture is given the bundled default, and its result is the texture
 * drawn. The bust bone is driven before WaifuGeoSitPose applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ZhuYuanEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ZhuYuanModel extends GeoModel<ZhuYuanEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/zhu_yuan.png");

    @Override
    public class_2960 getModelResource(ZhuYuanEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/zhu_yuan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ZhuYuanEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ZhuYuanEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/zhu_yuan.animation.json");
    }

    @Override
    public void setCustomAnimations(ZhuYuanEntity animatable, long instanceId, AnimationState<ZhuYuanEntity> animationState) {
        // A geo file without a breasts bone makes orElse pass null into BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
