/*
 * Maps Soldier11Entity to the soldier_11 geometry, texture and animation files under solvolia for
 * GeckoLib. Each frame it feeds the breasts bone to BustBones and then applies WaifuGeoSitPose, in
 * that order, with the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.Soldier11Entity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class Soldier11Model extends GeoModel<Soldier11Entity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/soldier_11.png");

    @Override public class_2960 getModelResource(Soldier11Entity entity) {
        return class_2960.method_60655("solvolia", "geo/soldier_11.geo.json");
    }
    @Override public class_2960 getTextureResource(Soldier11Entity entity) {
        // skinTexture gets TEXTURE as its argument and returns what is drawn, so a skin can
        // replace the default.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(Soldier11Entity entity) {
        return class_2960.method_60655("solvolia", "animations/soldier_11.animation.json");
    }
    @Override public void setCustomAnimations(Soldier11Entity animatable, long id, AnimationState<Soldier11Entity> state) {
        // If the geo file lacks a "breasts" bone, drive is called with null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
