/*
 * Points GeckoLib at Evelyn Chevalier's geometry and animation file and takes the texture from the
 * entity's skinTexture. Each frame, after the keyframe pass, the breast bone is driven by
 * BustBones and then WaifuGeoSitPose.apply adjusts the model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EvelynChevalierEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Evelyn Chevalier.
 */
public class EvelynChevalierModel extends GeoModel<EvelynChevalierEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/evelyn_chevalier.png");

    @Override
    public class_2960 getModelResource(EvelynChevalierEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/evelyn_chevalier.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EvelynChevalierEntity animatable) {
        // The entity decides the final texture, receiving TEXTURE as its argument.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(EvelynChevalierEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/evelyn_chevalier.animation.json");
    }

    @Override
    public void setCustomAnimations(EvelynChevalierEntity animatable, long instanceId,
            AnimationState<EvelynChevalierEntity> animationState) {
        // The bone is looked up by name each frame, and a missing one reaches drive as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Called after the bust step with the same partial tick.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
