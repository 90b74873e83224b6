/*
 * Provides GeckoLib with MerlinEntity's geo and animation paths, which are fixed, and a texture
 * chosen by the entity from the stock one. Each frame, setCustomAnimations calls BustBones with
 * the "breasts" bone and then WaifuGeoSitPose with this model, both at the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MerlinEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base (default) de Merlin. La textura la resuelve la entidad via skinTexture. */
public class MerlinModel extends GeoModel<MerlinEntity> {
    /**
     * Kept static so the stock texture id is created once, not on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/merlin.png");

    @Override
    public class_2960 getModelResource(MerlinEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/merlin.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MerlinEntity animatable) {
        // The entity decides the skin, and TEXTURE is only the argument it receives.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MerlinEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/merlin.animation.json");
    }

    @Override
    public void setCustomAnimations(MerlinEntity animatable, long instanceId, AnimationState<MerlinEntity> animationState) {
        // getBone yields an Optional; orElse(null) means a geo without this bone still reaches
        // drive, with null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
