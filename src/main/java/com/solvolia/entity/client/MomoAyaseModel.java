/*
 * Supplies GeckoLib with the Momo Ayase rig, animation and texture paths in the "solvolia"
 * namespace. The texture is picked by the entity from a default. After animations run, the
 * "breasts" bone is passed to BustBones.drive and then WaifuGeoSitPose.apply poses the model, both
 * using the current partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MomoAyaseEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class MomoAyaseModel extends GeoModel<MomoAyaseEntity> {
    /**
     * Default handed to the entity's skinTexture, which returns the texture actually drawn.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/momo_ayase.png");

    @Override
    public class_2960 getModelResource(MomoAyaseEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/momo_ayase.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MomoAyaseEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MomoAyaseEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/momo_ayase.animation.json");
    }

    @Override
    public void setCustomAnimations(MomoAyaseEntity animatable, long instanceId,
                                    AnimationState<MomoAyaseEntity> animationState) {
        // The bone lookup happens every frame, and a missing bone reaches BustBones.drive as null.
        // The bust is driven before the sit pose.
        BustBones.drive((GeoBone) getBone("breasts").orElse(null), animatable,
                animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
