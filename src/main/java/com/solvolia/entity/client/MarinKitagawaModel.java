/*
 * Chooses GeckoLib resources for MarinKitagawaEntity, with fixed geo and animation paths and an
 * entity-chosen texture. setCustomAnimations adjusts bones each frame: first BustBones with the
 * "breasts" bone, then WaifuGeoSitPose with the whole model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MarinKitagawaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base (default) de Marin Kitagawa. La textura la resuelve la entidad via skinTexture. */
public class MarinKitagawaModel extends GeoModel<MarinKitagawaEntity> {
    /**
     * The stock texture is held as a constant and handed to skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/marin_kitagawa.png");

    @Override
    public class_2960 getModelResource(MarinKitagawaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/marin_kitagawa.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MarinKitagawaEntity animatable) {
        // The model does not pick the skin itself; the returned id is whatever the entity's
        // skinTexture gives back.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MarinKitagawaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/marin_kitagawa.animation.json");
    }

    @Override
    public void setCustomAnimations(MarinKitagawaEntity animatable, long instanceId, AnimationState<MarinKitagawaEntity> animationState) {
        // orElse(null) turns an absent "breasts" bone into a null argument instead of skipping
        // drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
