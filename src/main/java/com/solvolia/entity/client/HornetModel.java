/*
 * Points GeckoLib at the hornet geometry, texture and animation files, and adjusts bones every
 * frame. Geometry and animation paths are fixed. The texture comes from the entity's skinTexture,
 * which receives the default path. Per frame, the breasts bone is driven before the sit pose is
 * applied, and both use the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HornetEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HornetModel extends GeoModel<HornetEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hornet.png");

    @Override
    public class_2960 getModelResource(HornetEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/hornet.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HornetEntity animatable) {
        // The returned identifier is used unchanged, so the entity decides the texture on every
        // call.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(HornetEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/hornet.animation.json");
    }

    @Override
    public void setCustomAnimations(HornetEntity animatable, long id, AnimationState<HornetEntity> animationState) {
        // orElse(null) turns a model without a breasts bone into a null argument rather than an
        // exception.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
