/*
 * Resolves the Nami geometry, texture and animation resources for GeckoLib. Each animation pass
 * first drives the "breasts" bone via BustBones and afterwards applies WaifuGeoSitPose with the
 * same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NamiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NamiModel extends GeoModel<NamiEntity> {
    /**
     * Held as a constant and given to NamiEntity.skinTexture, whose return value is the texture
     * used.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/nami.png");

    @Override
    public class_2960 getModelResource(NamiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nami.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NamiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NamiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nami.animation.json");
    }

    @Override
    public void setCustomAnimations(NamiEntity animatable, long instanceId, AnimationState<NamiEntity> animationState) {
        // If "breasts" is absent from the geometry, BustBones.drive is still invoked and receives
        // null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
