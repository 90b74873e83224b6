/*
 * Gives GeckoLib Shinobu's fixed geometry and animation paths and a texture the entity chooses
 * from a default. Each frame it drives the bust bone and then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ShinobuKochoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ShinobuKochoModel extends GeoModel<ShinobuKochoEntity> {

    /**
     * Default handed to skinTexture; getTextureResource returns whatever comes back.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/shinobu_kocho.png");

    @Override
    public class_2960 getModelResource(ShinobuKochoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/shinobu_kocho.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ShinobuKochoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ShinobuKochoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/shinobu_kocho.animation.json");
    }

    @Override
    public void setCustomAnimations(ShinobuKochoEntity animatable, long instanceId,
                                    AnimationState<ShinobuKochoEntity> animationState) {
        // BustBones.drive receives null through orElse(null) when the breasts bone is missing.
        // WaifuGeoSitPose follows with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
