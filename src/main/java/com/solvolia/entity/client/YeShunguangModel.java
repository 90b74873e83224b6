/*
 * Registers the Ye Shunguang geo, texture and animation paths with GeckoLib. After each animation
 * update it applies two extra bone passes in order: the bust through BustBones, then the sitting
 * pose through WaifuGeoSitPose, both fed the partial tick for smooth motion between ticks.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YeShunguangEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named ye_shunguang.
 */
public class YeShunguangModel extends GeoModel<YeShunguangEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ye_shunguang.png");

    @Override
    public class_2960 getModelResource(YeShunguangEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/ye_shunguang.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YeShunguangEntity animatable) {
        // The returned texture is whatever skinTexture makes of the fixed path.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(YeShunguangEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/ye_shunguang.animation.json");
    }

    @Override
    public void setCustomAnimations(YeShunguangEntity animatable, long instanceId, AnimationState<YeShunguangEntity> animationState) {
        // A missing breasts bone is handed over as null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
