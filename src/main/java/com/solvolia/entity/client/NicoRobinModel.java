/*
 * Maps NicoRobinEntity to its GeckoLib geometry and animation files and to a texture chosen by the
 * entity. Each animation pass drives "breasts" through BustBones and then applies WaifuGeoSitPose.
 * NicoRobinRenderer can still swap in a clone skin over the texture returned here.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NicoRobinEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NicoRobinModel extends GeoModel<NicoRobinEntity> {
    /**
     * A single shared constant; NicoRobinEntity.skinTexture receives it and returns the texture
     * GeckoLib binds.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/nico_robin.png");

    @Override
    public class_2960 getModelResource(NicoRobinEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nico_robin.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NicoRobinEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NicoRobinEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nico_robin.animation.json");
    }

    @Override
    public void setCustomAnimations(NicoRobinEntity animatable, long instanceId, AnimationState<NicoRobinEntity> animationState) {
        // When the geometry has no "breasts" bone, null is what BustBones.drive receives.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
