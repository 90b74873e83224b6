/*
 * Gives GeckoLib Seed's fixed geometry and animation paths and a texture the entity picks from a
 * default. Each frame it drives the bust bone and applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SeedEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SeedModel extends GeoModel<SeedEntity> {

    /**
     * Default given to skinTexture; whatever it returns is the texture used.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/seed.png");

    @Override
    public class_2960 getModelResource(SeedEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/seed.geo.json");
    }

    @Override
    public class_2960 getTextureResource(SeedEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(SeedEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/seed.animation.json");
    }

    @Override
    public void setCustomAnimations(SeedEntity animatable, long instanceId,
                                    AnimationState<SeedEntity> animationState) {
        // orElse(null) turns an absent breasts bone into a null argument for BustBones.drive.
        // WaifuGeoSitPose runs next with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
