/*
 * Points GeckoLib at Hugo Vlad's geometry, texture and animation files, and poses bones each
 * frame. Geometry and animation come from fixed solvolia paths. The texture is chosen by the
 * entity's skinTexture from the shared default path. Per frame, the breasts bone is driven before
 * the sit pose is applied, both at one partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HugoVladEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HugoVladModel extends GeoModel<HugoVladEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hugo_vlad.png");

    @Override public class_2960 getModelResource(HugoVladEntity animatable) { return class_2960.method_60655("solvolia", "geo/hugo_vlad.geo.json"); }
    @Override public class_2960 getTextureResource(HugoVladEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(HugoVladEntity animatable) { return class_2960.method_60655("solvolia", "animations/hugo_vlad.animation.json"); }

    @Override public void setCustomAnimations(HugoVladEntity animatable, long id, AnimationState<HugoVladEntity> animationState) {
        // getBone returns an Optional; a missing breasts bone becomes a null argument instead of
        // an exception.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
