/*
 * Points GeckoLib at Emilia's geometry, texture and animation files. Each frame it drives the
 * breast bone through BustBones and then applies WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EmiliaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class EmiliaModel extends GeoModel<EmiliaEntity> {

    @Override
    public class_2960 getModelResource(EmiliaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/emilia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EmiliaEntity animatable) {
        // Unlike models that route through the entity's skinTexture, this returns a fixed path
        // with no skin override.
        return class_2960.method_60655("solvolia", "textures/entity/emilia.png");
    }

    @Override
    public class_2960 getAnimationResource(EmiliaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/emilia.animation.json");
    }

    @Override
    public void setCustomAnimations(EmiliaEntity animatable, long instanceId, AnimationState<EmiliaEntity> animationState) {
        // An absent "breasts" bone reaches drive as null instead of skipping the call.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Follows the bust step with the same partial tick.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
