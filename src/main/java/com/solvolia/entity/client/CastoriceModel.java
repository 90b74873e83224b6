/*
 * Gives GeckoLib the geometry, animation and texture locations for CastoriceEntity and adjusts
 * bones on each animation pass. The geometry and animation paths are fixed, while the texture is
 * whatever the entity's skinTexture returns when given the default TEXTURE.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CastoriceEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CastoriceModel extends GeoModel<CastoriceEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/castorice.png");

    @Override
    public class_2960 getModelResource(CastoriceEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/castorice.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CastoriceEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(CastoriceEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/castorice.animation.json");
    }

    @Override
    public void setCustomAnimations(CastoriceEntity animatable, long instanceId, AnimationState<CastoriceEntity> animationState) {
        // Runs the "breasts" bone through BustBones before the sit pose, both with this frame's
        // partial tick; if that bone is missing, orElse passes null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
