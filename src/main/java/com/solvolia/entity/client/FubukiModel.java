/*
 * Supplies GeckoLib with the geo, texture and animation locations for FubukiEntity and adjusts
 * bones every frame. Geo and animation paths are fixed, while the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven before the sit
 * pose is applied.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.FubukiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace.
 */
public class FubukiModel extends GeoModel<FubukiEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/fubuki.png");

    @Override
    public class_2960 getModelResource(FubukiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/fubuki.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FubukiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(FubukiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/fubuki.animation.json");
    }

    @Override
    public void setCustomAnimations(FubukiEntity animatable, long instanceId, AnimationState<FubukiEntity> animationState) {
        // An absent bone named breasts turns into null here, so BustBones.drive receives null for
        // geo files without it.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
