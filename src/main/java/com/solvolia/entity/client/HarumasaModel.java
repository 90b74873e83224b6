/*
 * Supplies GeckoLib with the geo, texture and animation locations for HarumasaEntity and adjusts
 * bones every frame. Geo and animation paths are fixed, and the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven before the sit
 * pose is applied, both using the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HarumasaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named harumasa.
 */
public class HarumasaModel extends GeoModel<HarumasaEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/harumasa.png");

    @Override
    public class_2960 getModelResource(HarumasaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/harumasa.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HarumasaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(HarumasaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/harumasa.animation.json");
    }

    @Override
    public void setCustomAnimations(HarumasaEntity animatable, long instanceId, AnimationState<HarumasaEntity> animationState) {
        // A geo without a bone named breasts leaves BustBones.drive with null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
