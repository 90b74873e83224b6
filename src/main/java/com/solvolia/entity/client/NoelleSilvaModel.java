/*
 * Gives GeckoLib the geometry, texture and animation locations for NoelleSilvaEntity and adjusts
 * bones on each frame. Each location is chosen here first and then passed with the entity to
 * TransformModels, and GeckoLib loads whatever TransformModels returns.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.NoelleSilvaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class NoelleSilvaModel extends GeoModel<NoelleSilvaEntity> {
    /**
     * Built once when the class loads and passed to entity.skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/noelle_silva.png");
    @Override
    public class_2960 getModelResource(NoelleSilvaEntity entity) {
        return TransformModels.geo(entity, class_2960.method_60655("solvolia", "geo/noelle_silva.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(NoelleSilvaEntity entity) {
        // skinTexture picks from the default first, and TransformModels makes the final choice of
        // texture.
        return TransformModels.texture(entity, entity.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(NoelleSilvaEntity entity) {
        return TransformModels.animations(entity, class_2960.method_60655("solvolia", "animations/noelle_silva.animation.json"));
    }

    @Override
    public void setCustomAnimations(NoelleSilvaEntity animatable, long instanceId, AnimationState<NoelleSilvaEntity> animationState) {
        // getBone yields an Optional, so a geo file without a "breasts" bone passes null to
        // BustBones.drive. The sit pose is applied next, with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
