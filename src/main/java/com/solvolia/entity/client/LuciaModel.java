package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.LuciaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file.
 */
public class LuciaModel extends GeoModel<LuciaEntity> {
    @Override public class_2960 getModelResource(LuciaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/lucia.geo.json");
    }
    /**
     * Every Lucia gets this one fixed texture, and skinTexture is not consulted.
     */
    @Override public class_2960 getTextureResource(LuciaEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/lucia.png");
    }
    @Override public class_2960 getAnimationResource(LuciaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/lucia.animation.json");
    }
    /**
     * The bust goes first, then the sit pose; a missing "breasts" bone reaches BustBones.drive as
     * null.
     */
    @Override public void setCustomAnimations(LuciaEntity animatable, long instanceId, AnimationState<LuciaEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
