/*
 * Supplies GeckoLib with the geometry, texture and animation locations for PanYinhuEntity and
 * adjusts bones on each frame. Only the texture is requested from the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PanYinhuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PanYinhuModel extends GeoModel<PanYinhuEntity> {
    /**
     * Created once when the class loads and handed to entity.skinTexture on each texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/pan_yinhu.png");
    @Override
    public class_2960 getModelResource(PanYinhuEntity entity) {
        return class_2960.method_60655("solvolia", "geo/pan_yinhu.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PanYinhuEntity entity) {
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PanYinhuEntity entity) {
        return class_2960.method_60655("solvolia", "animations/pan_yinhu.animation.json");
    }

    @Override
    public void setCustomAnimations(PanYinhuEntity animatable, long instanceId, AnimationState<PanYinhuEntity> animationState) {
        // If the "breasts" bone is absent, orElse passes null to BustBones.drive. The sit pose is
        // applied after it with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
