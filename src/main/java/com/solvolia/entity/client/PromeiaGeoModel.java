/*
 * Supplies GeckoLib with the geometry, texture and animation locations for PromeiaEntity and
 * adjusts bones on each frame. Geometry and animations are fixed paths, and the texture is
 * requested from the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PromeiaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PromeiaGeoModel extends GeoModel<PromeiaEntity> {
    /**
     * Created once when the class loads and handed to entity.skinTexture on each texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/promeia.png");
    @Override
    public class_2960 getModelResource(PromeiaEntity entity) {
        return class_2960.method_60655("solvolia", "geo/promeia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PromeiaEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PromeiaEntity entity) {
        return class_2960.method_60655("solvolia", "animations/promeia.animation.json");
    }

    @Override
    public void setCustomAnimations(PromeiaEntity animatable, long instanceId, AnimationState<PromeiaEntity> animationState) {
        // If the "breasts" bone is absent, orElse passes null to BustBones.drive. The sit pose is
        // applied after it with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
