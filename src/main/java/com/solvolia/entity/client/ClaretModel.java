/*
 * Gives GeckoLib ClaretEntity's geometry, animation and texture locations and adjusts bones on
 * each animation pass. All three paths are fixed, so no resource getter reads the entity argument
 * and every ClaretEntity gets the same texture.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ClaretEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ClaretModel extends GeoModel<ClaretEntity> {

    @Override
    public class_2960 getModelResource(ClaretEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/claret.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ClaretEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/claret.png");
    }

    @Override
    public class_2960 getAnimationResource(ClaretEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/claret.animation.json");
    }

    @Override
    public void setCustomAnimations(ClaretEntity animatable, long instanceId, AnimationState<ClaretEntity> animationState) {
        // BustBones.drive receives the "breasts" bone, or null when the geometry lacks it, before
        // WaifuGeoSitPose runs with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
