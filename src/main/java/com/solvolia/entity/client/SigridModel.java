/*
 * Points GeckoLib at the sigrid geometry, texture and animation files under solvolia. After each
 * frame's keyframes are applied, it drives the breasts bone through BustBones and then lets
 * WaifuGeoSitPose pose the model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SigridEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SigridModel extends GeoModel<SigridEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/sigrid.png");

    @Override public class_2960 getModelResource(SigridEntity entity) {
        return class_2960.method_60655("solvolia", "geo/sigrid.geo.json");
    }
    @Override public class_2960 getTextureResource(SigridEntity entity) {
        // Only the default texture is fixed here; the entity's skinTexture returns the one that is
        // actually used.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(SigridEntity entity) {
        return class_2960.method_60655("solvolia", "animations/sigrid.animation.json");
    }
    @Override public void setCustomAnimations(SigridEntity animatable, long id, AnimationState<SigridEntity> state) {
        // A missing "breasts" bone reaches drive as null, and the sit pose still runs after it.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
