/*
 * Supplies GeckoLib with the model, texture and animation files for YuriDdlcEntity, and poses
 * bones on every animation pass. The texture is whatever skinTexture returns when given the
 * bundled default. On each pass the bust bone is driven first, and then WaifuGeoSitPose applies
 * the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YuriDdlcEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class YuriDdlcModel extends GeoModel<YuriDdlcEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/yuri_ddlc.png");

    @Override
    public class_2960 getModelResource(YuriDdlcEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/yuri_ddlc.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YuriDdlcEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(YuriDdlcEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/yuri_ddlc.animation.json");
    }

    @Override
    public void setCustomAnimations(YuriDdlcEntity animatable, long instanceId, AnimationState<YuriDdlcEntity> animationState) {
        // A missing breasts bone turns into a null argument here instead of skipping
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
