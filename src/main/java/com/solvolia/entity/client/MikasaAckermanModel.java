/*
 * Resolves the GeckoLib resources for MikasaAckermanEntity. The geo and animation paths are fixed
 * per call, while the texture is whatever skinTexture returns when given the stock texture. After
 * animations are applied each frame, setCustomAnimations drives the "breasts" bone and then
 * applies WaifuGeoSitPose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MikasaAckermanEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base (default) de Mikasa Ackerman. La textura la resuelve la entidad via skinTexture. */
public class MikasaAckermanModel extends GeoModel<MikasaAckermanEntity> {
    /**
     * A single stock texture id is shared by all Mikasa entities and passed to skinTexture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/mikasa_ackerman.png");

    @Override
    public class_2960 getModelResource(MikasaAckermanEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/mikasa_ackerman.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MikasaAckermanEntity animatable) {
        // The returned id may differ per entity, since skinTexture chooses it.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MikasaAckermanEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/mikasa_ackerman.animation.json");
    }

    @Override
    public void setCustomAnimations(MikasaAckermanEntity animatable, long instanceId, AnimationState<MikasaAckermanEntity> animationState) {
        // The bone lookup can come back empty, and then drive receives null. The sit pose always
        // follows.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
