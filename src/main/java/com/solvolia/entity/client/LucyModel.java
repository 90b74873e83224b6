/*
 * Supplies GeckoLib with the geo, texture and animation files for a LucyEntity and adjusts bones
 * each frame. Each resource getter builds a new id from its path on every call and never reads the
 * entity. setCustomAnimations hands the "breasts" bone to BustBones, then the model to
 * WaifuGeoSitPose, using the same partial tick for both.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.LucyEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Lucy's model. Geo, texture and animations are fixed paths in the solvolia namespace, and no
 * skin is chosen per entity.
 */
public class LucyModel extends GeoModel<LucyEntity> {
    @Override
    public class_2960 getModelResource(LucyEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/lucy.geo.json");
    }

    @Override
    public class_2960 getTextureResource(LucyEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/lucy.png");
    }

    @Override
    public class_2960 getAnimationResource(LucyEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/lucy.animation.json");
    }

    @Override
    public void setCustomAnimations(LucyEntity animatable, long instanceId, AnimationState<LucyEntity> animationState) {
        // If the geo has no "breasts" bone, drive is still called and receives null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
