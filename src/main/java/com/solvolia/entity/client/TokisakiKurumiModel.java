/*
 * Maps the Tokisaki Kurumi entity to fixed geometry, texture and animation files and drives the
 * bust bone and sit pose each frame. Unlike the other models here, its texture is not passed
 * through skinTexture, so skin state never changes it.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TokisakiKurumiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TokisakiKurumiModel extends GeoModel<TokisakiKurumiEntity> {

    @Override
    public class_2960 getModelResource(TokisakiKurumiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/tokisaki_kurumi.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TokisakiKurumiEntity animatable) {
        // A new identifier is built on every call; it names the same path as the renderer's
        // TEXTURE constant.
        return class_2960.method_60655("solvolia", "textures/entity/tokisaki_kurumi.png");
    }

    @Override
    public class_2960 getAnimationResource(TokisakiKurumiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/tokisaki_kurumi.animation.json");
    }

    @Override
    public void setCustomAnimations(TokisakiKurumiEntity animatable, long instanceId,
                                    AnimationState<TokisakiKurumiEntity> animationState) {
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }

}
