/*
 * Supplies GeckoLib with the geo, texture and animation locations for GasaiYunoEntity and adjusts
 * bones every frame. Geo and animation paths are fixed, and the texture comes from the entity,
 * which is handed a fixed default. In setCustomAnimations the bust bone is driven before the sit
 * pose is applied, both using the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.GasaiYunoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named gasai_yuno.
 */
public class GasaiYunoModel extends GeoModel<GasaiYunoEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/gasai_yuno.png");

    @Override
    public class_2960 getModelResource(GasaiYunoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/gasai_yuno.geo.json");
    }

    @Override
    public class_2960 getTextureResource(GasaiYunoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(GasaiYunoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/gasai_yuno.animation.json");
    }

    @Override
    public void setCustomAnimations(GasaiYunoEntity animatable, long instanceId, AnimationState<GasaiYunoEntity> animationState) {
        // A geo without a bone named breasts makes orElse pass null to BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
