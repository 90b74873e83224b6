/*
 * Supplies GeckoLib with the geo, texture and animation locations for the Anby Demara entity. On
 * each render it adjusts bones after the animation pose: first the bust bone through BustBones,
 * then the sitting pose through WaifuGeoSitPose, both fed the partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AnbyDemaraEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named anby_demara.
 */
public class AnbyDemaraModel extends GeoModel<AnbyDemaraEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/anby_demara.png");

    @Override
    public class_2960 getModelResource(AnbyDemaraEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/anby_demara.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AnbyDemaraEntity animatable) {
        // The fixed texture goes through the entity's skinTexture, and whatever that returns is
        // the texture used.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(AnbyDemaraEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/anby_demara.animation.json");
    }

    @Override
    public void setCustomAnimations(AnbyDemaraEntity animatable, long instanceId, AnimationState<AnbyDemaraEntity> animationState) {
        // If the geo has no bone named breasts, drive receives null.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
