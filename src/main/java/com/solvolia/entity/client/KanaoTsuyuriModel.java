/*
 * Maps the Kanao Tsuyuri entity to its geometry, texture and animation resource ids for GeckoLib.
 * On each animation pass it drives the bust bone and then applies the seated pose. The texture id
 * is the only one routed through the entity, via skinTexture.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.KanaoTsuyuriEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Resource ids resolve under assets/solvolia, so each path must match a shipped file exactly.
 */
public class KanaoTsuyuriModel extends GeoModel<KanaoTsuyuriEntity> {
    /**
     * Created once per class load and reused as the default argument for every skinTexture call.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/kanao_tsuyuri.png");

    @Override public class_2960 getModelResource(KanaoTsuyuriEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/kanao_tsuyuri.geo.json");
    }
    /**
     * The result is whatever skinTexture returns for the default id, so the texture choice belongs
     * to the entity's method.
     */
    @Override public class_2960 getTextureResource(KanaoTsuyuriEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(KanaoTsuyuriEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/kanao_tsuyuri.animation.json");
    }

    /**
     * If the model lacks a bone named breasts, getBone yields empty and null is passed on. The
     * bust step runs before the sit pose, and both use the same partial tick.
     */
    @Override
    public void setCustomAnimations(KanaoTsuyuriEntity animatable, long instanceId, AnimationState<KanaoTsuyuriEntity> animationState) {
        // lock breasts + animated jiggle
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // seated pose: override leg pivots while sitting
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
