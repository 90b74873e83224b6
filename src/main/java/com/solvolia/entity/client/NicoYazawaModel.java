/*
 * Points GeckoLib at the NicoYazawaEntity geometry, animation and texture resources, with the
 * texture delegated to the entity. On every animation pass it runs BustBones on the "breasts"
 * bone, then WaifuGeoSitPose, using the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NicoYazawaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NicoYazawaModel extends GeoModel<NicoYazawaEntity> {
    /**
     * Built once; getTextureResource gives it to NicoYazawaEntity.skinTexture, whose result is the
     * texture used.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/nico_yazawa.png");

    @Override
    public class_2960 getModelResource(NicoYazawaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/nico_yazawa.geo.json");
    }

    @Override
    public class_2960 getTextureResource(NicoYazawaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(NicoYazawaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/nico_yazawa.animation.json");
    }

    @Override
    public void setCustomAnimations(NicoYazawaEntity animatable, long instanceId, AnimationState<NicoYazawaEntity> animationState) {
        // A missing "breasts" bone becomes null through orElse, and BustBones.drive is called with
        // it anyway.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
