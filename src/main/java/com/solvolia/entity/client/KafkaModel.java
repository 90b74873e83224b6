/*
 * Gives GeckoLib the geometry, texture and animation resource ids for the Kafka entity, then
 * adjusts bones on each animation pass. The bust bone is driven first and the seated pose second.
 * Only the texture depends on the entity instance.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.KafkaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class KafkaModel extends GeoModel<KafkaEntity> {
    /**
     * Built once when the class loads. It is passed to skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/kafka.png");

    @Override public class_2960 getModelResource(KafkaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/kafka.geo.json");
    }
    /**
     * Returns whatever the entity's skinTexture gives back for this default id, so the entity's
     * method decides which texture is drawn.
     */
    @Override public class_2960 getTextureResource(KafkaEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(KafkaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/kafka.animation.json");
    }
    /**
     * BustBones.drive receives null when the model has no bone named breasts. Both helpers get the
     * same partial tick, the fraction of a tick elapsed since the last one.
     */
    @Override public void setCustomAnimations(KafkaEntity animatable, long instanceId, AnimationState<KafkaEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
