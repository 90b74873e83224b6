/*
 * Points GeckoLib at fixed geometry and animation files for AlbedoEntity and lets the entity's
 * skinTexture pick the texture, with TEXTURE as its default.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AlbedoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo GeckoLib de Albedo: busto por hueso y pose sentada. */
public class AlbedoModel extends GeoModel<AlbedoEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/albedo.png");
    @Override public class_2960 getModelResource(AlbedoEntity animatable) { return class_2960.method_60655("solvolia", "geo/albedo.geo.json"); }
    /**
     * skinTexture's result is returned as is, without TransformModels.
     */
    @Override public class_2960 getTextureResource(AlbedoEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(AlbedoEntity animatable) { return class_2960.method_60655("solvolia", "animations/albedo.animation.json"); }
    @Override public void setCustomAnimations(AlbedoEntity animatable, long instanceId,
                                              AnimationState<AlbedoEntity> animationState) {
        // Bust first, then the sit pose; a missing breasts bone becomes null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
