/*
 * Points GeckoLib at AquaEntity's geometry, texture and animation files and layers custom bone
 * motion over the loaded animations. The geometry and animation paths never change. The texture is
 * chosen by the entity's skinTexture, given the default. Each frame the bust bones are driven and
 * then the sit pose is applied.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AquaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AquaModel extends GeoModel<AquaEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/aqua.png");

    @Override
    public class_2960 getModelResource(AquaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/aqua.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AquaEntity animatable) {
        // The default TEXTURE is passed in; the entity may return another skin.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(AquaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/aqua.animation.json");
    }

    @Override
    public void setCustomAnimations(AquaEntity animatable, long instanceId, AnimationState<AquaEntity> animationState) {
        // If the model has no breasts bone, null goes to BustBones.drive.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Uses the same partial tick as the bust step, so both adjustments match one frame time.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
