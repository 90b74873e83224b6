/*
 * Supplies GeckoLib with the geometry, texture and animation locations for OrihimeInoueEntity and
 * adjusts bones on each frame. Only the texture depends on the entity. The other two paths are
 * fixed.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.OrihimeInoueEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class OrihimeInoueModel extends GeoModel<OrihimeInoueEntity> {
    /**
     * Created once when the class loads and passed to entity.skinTexture on each texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/orihime_inoue.png");
    @Override
    public class_2960 getModelResource(OrihimeInoueEntity entity) {
        return class_2960.method_60655("solvolia", "geo/orihime_inoue.geo.json");
    }

    @Override
    public class_2960 getTextureResource(OrihimeInoueEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(OrihimeInoueEntity entity) {
        return class_2960.method_60655("solvolia", "animations/orihime_inoue.animation.json");
    }

    @Override
    public void setCustomAnimations(OrihimeInoueEntity animatable, long instanceId, AnimationState<OrihimeInoueEntity> animationState) {
        // orElse turns an absent "breasts" bone into null for BustBones.drive. The sit pose
        // follows, using the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
