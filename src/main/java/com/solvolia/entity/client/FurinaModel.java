/*
 * Supplies GeckoLib with the geo, texture and animation locations for FurinaEntity and adjusts
 * bones every frame. Geo and animation paths are fixed; the texture comes from the entity, which
 * is handed a fixed default. In setCustomAnimations the bust bone is driven first and the sit pose
 * applied second.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.FurinaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace.
 */
public class FurinaModel extends GeoModel<FurinaEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/furina.png");

    @Override
    public class_2960 getModelResource(FurinaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/furina.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FurinaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(FurinaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/furina.animation.json");
    }

    @Override
    public void setCustomAnimations(FurinaEntity animatable, long instanceId, AnimationState<FurinaEntity> animationState) {
        // When the geo has no bone named breasts, orElse turns the empty Optional into null for
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
