/*
 * Supplies GeckoLib with Zero Two's model, texture and animation files. Each base location is
 * passed through the matching TransformModels call, so a form can swap any of the three.
 * setCustomAnimations drives the bust bone, applies the sit pose, and then unhides the weapon bone
 * while WaifuTransform.showsForm is true.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ZeroTwoEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ZeroTwoModel extends GeoModel<ZeroTwoEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/zero_two.png");

    @Override
    public class_2960 getModelResource(ZeroTwoEntity animatable) {
        // Transform shape swap: the form may replace the base geometry.
        return TransformModels.geo(animatable,
                class_2960.method_60655("solvolia", "geo/zero_two.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(ZeroTwoEntity animatable) {
        // The skin lookup runs first, so TransformModels.texture receives the skin-adjusted
        // default.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(ZeroTwoEntity animatable) {
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/zero_two.animation.json"));
    }

    @Override
    public void setCustomAnimations(ZeroTwoEntity animatable, long instanceId, AnimationState<ZeroTwoEntity> animationState) {
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // The weapon bone is shown while the form is shown.
        if (WaifuTransform.showsForm(animatable)) {
            getBone("arma").ifPresent(bone -> bone.setHidden(false));
        }
    }
}
