/*
 * Points GeckoLib at CorinWickesEntity's geometry, animation and texture files and poses bones on
 * each animation pass. All three locations are built from fixed solvolia paths inside their
 * getters, so the entity argument is ignored and every CorinWickesEntity gets the same texture.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CorinWickesEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CorinWickesModel extends GeoModel<CorinWickesEntity> {

    @Override
    public class_2960 getModelResource(CorinWickesEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/corin_wickes.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CorinWickesEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/corin_wickes.png");
    }

    @Override
    public class_2960 getAnimationResource(CorinWickesEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/corin_wickes.animation.json");
    }

    @Override
    public void setCustomAnimations(CorinWickesEntity animatable, long instanceId, AnimationState<CorinWickesEntity> animationState) {
        // The "breasts" bone, or null if the geometry has none, goes to BustBones.drive first,
        // then WaifuGeoSitPose runs at the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
