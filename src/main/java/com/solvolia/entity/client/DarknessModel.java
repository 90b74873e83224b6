/*
 * Gives GeckoLib DarknessEntity's geometry, animation and texture locations and adjusts bones on
 * each animation pass. The texture is a fixed path rather than a per-entity skin, so every
 * DarknessEntity shares it.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.DarknessEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class DarknessModel extends GeoModel<DarknessEntity> {

    @Override
    public class_2960 getModelResource(DarknessEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/darkness.geo.json");
    }

    @Override
    public class_2960 getTextureResource(DarknessEntity animatable) {
        // Built on each call; the entity is not consulted.
        return class_2960.method_60655("solvolia", "textures/entity/darkness.png");

    }

    @Override
    public class_2960 getAnimationResource(DarknessEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/darkness.animation.json");
    }

    @Override
    public void setCustomAnimations(DarknessEntity animatable, long instanceId, AnimationState<DarknessEntity> animationState) {
        // A geometry lacking the "breasts" bone sends null to BustBones.drive; WaifuGeoSitPose
        // follows at the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
