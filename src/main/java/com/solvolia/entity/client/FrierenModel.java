/*
 * Supplies GeckoLib with the geo, texture and animation locations for FrierenEntity and adjusts
 * bones every frame. The geo and animation paths are fixed, and the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven first and the
 * sit pose applied after it.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.FrierenEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace.
 */
public class FrierenModel extends GeoModel<FrierenEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/frieren.png");

    @Override
    public class_2960 getModelResource(FrierenEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/frieren.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FrierenEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(FrierenEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/frieren.animation.json");
    }

    @Override
    public void setCustomAnimations(FrierenEntity animatable, long instanceId, AnimationState<FrierenEntity> animationState) {
        // getBone gives an empty Optional when the geo has no bone named breasts, and
        // BustBones.drive then receives null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
