/*
 * GeckoLib model used by JaneDoeRenderer, separate from the player-style JaneDoeModel. It returns
 * Jane Doe's geometry, texture and animation identifiers and adjusts bones every frame. Geometry
 * and animation paths are fixed, and the texture comes from the entity's skinTexture given the
 * default path. Each frame drives the breasts bone and then applies the sit pose, both at one
 * partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.JaneDoeEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class JaneDoeGeoModel extends GeoModel<JaneDoeEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/jane_doe.png");

    @Override
    public class_2960 getModelResource(JaneDoeEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/jane_doe.geo.json");
    }

    @Override
    public class_2960 getTextureResource(JaneDoeEntity animatable) {
        // The result of skinTexture is returned unchanged, so the entity picks the texture each
        // time it is asked.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(JaneDoeEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/jane_doe.animation.json");
    }

    @Override
    public void setCustomAnimations(JaneDoeEntity animatable, long id, AnimationState<JaneDoeEntity> animationState) {
        // orElse(null) means a geo file without a breasts bone passes null here rather than
        // throwing.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
