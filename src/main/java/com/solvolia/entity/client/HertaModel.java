/*
 * Supplies GeckoLib with the geo, texture and animation locations for HertaEntity and adjusts
 * bones every frame. Geo and animation paths are fixed, and the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven first and the
 * sit pose applied second.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HertaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace.
 */
public class HertaModel extends GeoModel<HertaEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/herta.png");

    @Override
    public class_2960 getModelResource(HertaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/herta.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HertaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(HertaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/herta.animation.json");
    }

    @Override
    public void setCustomAnimations(HertaEntity animatable, long instanceId, AnimationState<HertaEntity> animationState) {
        // Without a bone named breasts in the geo, BustBones.drive is called with null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
