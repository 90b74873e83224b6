/*
 * Names Yixuan's GeckoLib geometry, texture and animation files. Each animation pass then drives
 * the breasts bone and applies the sit pose, in that order.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YixuanEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class YixuanGeoModel extends GeoModel<YixuanEntity> {

    @Override
    public class_2960 getModelResource(YixuanEntity entity) {
        return class_2960.method_60655("solvolia", "geo/yixuan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YixuanEntity entity) {
        // The texture is fixed here and is not passed through the entity, so skins don't change
        // it.
        return class_2960.method_60655("solvolia", "textures/entity/yixuan.png");
    }

    @Override
    public class_2960 getAnimationResource(YixuanEntity entity) {
        return class_2960.method_60655("solvolia", "animations/yixuan.animation.json");
    }

    @Override
    public void setCustomAnimations(YixuanEntity animatable, long instanceId, AnimationState<YixuanEntity> animationState) {
        // orElse(null) hands BustBones.drive a null bone for models lacking breasts;
        // WaifuGeoSitPose.apply follows with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
