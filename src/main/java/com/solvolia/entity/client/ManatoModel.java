/*
 * Resolves the resources GeckoLib needs to draw a ManatoEntity. The geo and animation paths are
 * fixed, but the texture comes from the entity, which receives the stock texture as its argument.
 * Once per frame, setCustomAnimations passes the "breasts" bone to BustBones and then the model to
 * WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ManatoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base de Manato. La textura la resuelve la entidad via skinTexture. */
public class ManatoModel extends GeoModel<ManatoEntity> {
    /**
     * Built once when the class loads, unlike the geo and animation ids, which are rebuilt on
     * every call.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/manato.png");

    @Override
    public class_2960 getModelResource(ManatoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/manato.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ManatoEntity animatable) {
        // The result is whatever skinTexture returns, which may be TEXTURE or another id the
        // entity picks.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ManatoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/manato.animation.json");
    }

    @Override
    public void setCustomAnimations(ManatoEntity animatable, long instanceId, AnimationState<ManatoEntity> animationState) {
        // A missing "breasts" bone reaches drive as null; the sit pose is applied afterwards
        // either way.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
