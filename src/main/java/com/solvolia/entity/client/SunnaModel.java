/*
 * Returns the sunna geometry, animation and default texture locations for GeckoLib under solvolia.
 * On every frame it runs BustBones on the breasts bone and then WaifuGeoSitPose, with the frame's
 * partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SunnaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SunnaModel extends GeoModel<SunnaEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/sunna.png");

    @Override public class_2960 getModelResource(SunnaEntity entity) {
        return class_2960.method_60655("solvolia", "geo/sunna.geo.json");
    }
    @Override public class_2960 getTextureResource(SunnaEntity entity) {
        // The texture actually used comes from the entity's skinTexture, given TEXTURE as its
        // argument.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(SunnaEntity entity) {
        return class_2960.method_60655("solvolia", "animations/sunna.animation.json");
    }
    @Override public void setCustomAnimations(SunnaEntity animatable, long id, AnimationState<SunnaEntity> state) {
        // A geo model without a "breasts" bone hands null to drive at this point.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
