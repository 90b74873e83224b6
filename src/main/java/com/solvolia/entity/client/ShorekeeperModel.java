/*
 * Tells GeckoLib which geometry, texture and animation files draw a ShorekeeperEntity, then
 * adjusts bones by hand each frame: the breasts bone goes to BustBones and the whole model to
 * WaifuGeoSitPose, both given the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ShorekeeperEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The model, animation and default texture paths all follow the "shorekeeper" naming, and all
 * three files must exist under the solvolia namespace.
 */
public class ShorekeeperModel extends GeoModel<ShorekeeperEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/shorekeeper.png");

    @Override public class_2960 getModelResource(ShorekeeperEntity entity) {
        return class_2960.method_60655("solvolia", "geo/shorekeeper.geo.json");
    }
    @Override public class_2960 getTextureResource(ShorekeeperEntity entity) {
        // The static TEXTURE is only handed to the entity's skinTexture, so the entity decides
        // which texture is actually drawn.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(ShorekeeperEntity entity) {
        return class_2960.method_60655("solvolia", "animations/shorekeeper.animation.json");
    }
    @Override public void setCustomAnimations(ShorekeeperEntity animatable, long id, AnimationState<ShorekeeperEntity> state) {
        // orElse(null) means a geo file with no bone named "breasts" passes null to drive instead
        // of failing at the lookup.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
