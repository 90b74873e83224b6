/*
 * Supplies GeckoLib with Jill Valentine's geometry, texture and animation, and adjusts bones each
 * frame. The geometry and animation identifiers are rebuilt from fixed solvolia paths on every
 * call, while the texture default is built once and given to the entity's skinTexture. Each frame
 * the breasts bone is driven first and the sit pose applied second, at the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.JillValentineEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class JillValentineModel extends GeoModel<JillValentineEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/jill_valentine.png");

    @Override
    public class_2960 getModelResource(JillValentineEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/jill_valentine.geo.json");
    }

    @Override
    public class_2960 getTextureResource(JillValentineEntity animatable) {
        // The entity decides the texture from the default, and its choice is returned as-is.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(JillValentineEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/jill_valentine.animation.json");
    }

    @Override
    public void setCustomAnimations(JillValentineEntity animatable, long id, AnimationState<JillValentineEntity> animationState) {
        // A model without a breasts bone yields null from orElse instead of an exception from the
        // Optional.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
