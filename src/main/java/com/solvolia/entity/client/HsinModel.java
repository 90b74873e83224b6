/*
 * Supplies GeckoLib with Hsin's geometry, texture and animation, and lets TransformModels replace
 * each one based on the entity. Every getter builds its default identifier and passes it, along
 * with the entity, to the matching TransformModels method, whose result is returned. The texture
 * default first goes through the entity's skinTexture. Each frame drives the breasts bone and then
 * applies the sit pose at one partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HsinEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HsinModel extends GeoModel<HsinEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hsin.png");

    @Override public class_2960 getModelResource(HsinEntity animatable)     { return TransformModels.geo(animatable, class_2960.method_60655("solvolia", "geo/hsin.geo.json")); }
    /**
     * Two lookups are chained: skinTexture picks a texture from the default, and
     * TransformModels.texture receives that pick.
     */
    @Override public class_2960 getTextureResource(HsinEntity animatable)   { return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE)); }
    @Override public class_2960 getAnimationResource(HsinEntity animatable) { return TransformModels.animations(animatable, class_2960.method_60655("solvolia", "animations/hsin.animation.json")); }

    @Override
    public void setCustomAnimations(HsinEntity animatable, long id, AnimationState<HsinEntity> animationState) {
        // A geo file lacking a breasts bone gives null here, not an exception.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
