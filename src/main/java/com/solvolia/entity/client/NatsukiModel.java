/*
 * Hands GeckoLib the Natsuki geometry and animation files and a texture chosen by the entity. On
 * every animation pass it drives the "breasts" bone with BustBones and then applies
 * WaifuGeoSitPose, both using the partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NatsukiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NatsukiModel extends GeoModel<NatsukiEntity> {
    /**
     * Created once as a constant. getTextureResource does not return it directly but gives it to
     * NatsukiEntity.skinTexture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/natsuki.png");

    @Override
    public class_2960 getModelResource(NatsukiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/natsuki.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NatsukiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NatsukiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/natsuki.animation.json");
    }

    @Override
    public void setCustomAnimations(NatsukiEntity animatable, long instanceId, AnimationState<NatsukiEntity> animationState) {
        // orElse(null) means a geometry with no "breasts" bone still calls BustBones.drive,
        // passing null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
