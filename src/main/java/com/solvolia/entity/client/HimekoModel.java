/*
 * Supplies GeckoLib with the geo, texture and animation locations for HimekoEntity and adjusts
 * bones every frame. Geo and animation paths are fixed, and the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven first and the
 * sit pose applied second.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HimekoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace.
 */
public class HimekoModel extends GeoModel<HimekoEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/himeko.png");

    @Override
    public class_2960 getModelResource(HimekoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/himeko.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HimekoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(HimekoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/himeko.animation.json");
    }

    @Override
    public void setCustomAnimations(HimekoEntity animatable, long instanceId, AnimationState<HimekoEntity> animationState) {
        // If the geo has no bone named breasts, orElse hands null to BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
