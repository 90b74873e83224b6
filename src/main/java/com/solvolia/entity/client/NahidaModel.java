/*
 * Maps NahidaEntity to its geometry, texture and animation files for GeckoLib. On every animation
 * pass it runs BustBones on the "breasts" bone and then WaifuGeoSitPose, both with the current
 * partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NahidaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NahidaModel extends GeoModel<NahidaEntity> {
    /**
     * Constructed a single time; getTextureResource passes it to the entity, whose skinTexture
     * picks the final texture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/nahida.png");

    @Override
    public class_2960 getModelResource(NahidaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nahida.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NahidaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NahidaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nahida.animation.json");
    }

    @Override
    public void setCustomAnimations(NahidaEntity animatable, long instanceId, AnimationState<NahidaEntity> animationState) {
        // The bone is unwrapped with orElse(null), so a geometry lacking "breasts" sends null into
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
