/*
 * Supplies GeckoLib with the tatsumaki geometry, animation and default texture under solvolia. Per
 * frame it drives the breasts bone through BustBones, then applies WaifuGeoSitPose, both with the
 * frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TatsumakiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TatsumakiModel extends GeoModel<TatsumakiEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/tatsumaki.png");

    @Override public class_2960 getModelResource(TatsumakiEntity entity) {
        return class_2960.method_60655("solvolia", "geo/tatsumaki.geo.json");
    }
    @Override public class_2960 getTextureResource(TatsumakiEntity entity) {
        // TEXTURE only seeds skinTexture, and the entity's return value is the texture drawn.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(TatsumakiEntity entity) {
        return class_2960.method_60655("solvolia", "animations/tatsumaki.animation.json");
    }
    @Override public void setCustomAnimations(TatsumakiEntity animatable, long id, AnimationState<TatsumakiEntity> state) {
        // A geo file with no "breasts" bone makes drive receive null here.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
