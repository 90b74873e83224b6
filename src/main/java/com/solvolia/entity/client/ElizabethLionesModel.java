/*
 * Supplies GeckoLib with Elizabeth Liones' geometry, animation file and a skin-dependent texture.
 * Once per frame, after the animation pass, the breast bone is handed to BustBones.drive and then
 * WaifuGeoSitPose.apply adjusts the model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ElizabethLionesEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Elizabeth Liones.
 */
public class ElizabethLionesModel extends GeoModel<ElizabethLionesEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/elizabeth_liones.png");

    @Override
    public class_2960 getModelResource(ElizabethLionesEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/elizabeth_liones.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ElizabethLionesEntity animatable) {
        // The entity's skinTexture gets TEXTURE and decides the final identifier, so a skin
        // override needs no change here.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ElizabethLionesEntity animatable) {
        return class_2960.method_60655("solvolia",
                "animations/elizabeth_liones.animation.json");
    }

    @Override
    public void setCustomAnimations(ElizabethLionesEntity animatable, long instanceId,
            AnimationState<ElizabethLionesEntity> animationState) {
        // The "breasts" bone is looked up by name each frame. If it is missing, null is what drive
        // receives.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Runs after the bust step and takes the same partial tick.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
