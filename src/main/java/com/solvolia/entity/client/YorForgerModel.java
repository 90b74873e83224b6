/*
 * Supplies GeckoLib with the geometry, texture and animation files for YorForgerEntity, and
 * adjusts bones on each animation pass. The bundled default texture is handed to the entity's
 * skinTexture, and whatever that returns is drawn. setCustomAnimations calls BustBones.drive
 * before WaifuGeoSitPose.apply, so the sit pose is applied after the bust bone has been driven.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YorForgerEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class YorForgerModel extends GeoModel<YorForgerEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/yor_forger.png");

    @Override
    public class_2960 getModelResource(YorForgerEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/yor_forger.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YorForgerEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(YorForgerEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/yor_forger.animation.json");
    }

    @Override
    public void setCustomAnimations(YorForgerEntity animatable, long instanceId, AnimationState<YorForgerEntity> animationState) {
        // If the model file has no breasts bone, orElse hands null to BustBones.drive rather than
        // skipping the call.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
