/*
 * Points GeckoLib at the tifa_lockhart geometry, texture and animation files under solvolia. After
 * each frame's animation it drives the breasts bone with BustBones and then poses the model with
 * WaifuGeoSitPose, both with the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TifaLockhartEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TifaLockhartModel extends GeoModel<TifaLockhartEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tifa_lockhart.png");

    @Override public class_2960 getModelResource(TifaLockhartEntity entity) {
        return class_2960.method_60655("solvolia", "geo/tifa_lockhart.geo.json");
    }
    @Override public class_2960 getTextureResource(TifaLockhartEntity entity) {
        // skinTexture receives TEXTURE and returns the location used, so the entity can substitute
        // its own skin.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(TifaLockhartEntity entity) {
        return class_2960.method_60655("solvolia", "animations/tifa_lockhart.animation.json");
    }
    @Override public void setCustomAnimations(TifaLockhartEntity animatable, long id, AnimationState<TifaLockhartEntity> state) {
        // orElse(null) lets a model without a "breasts" bone reach drive as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
