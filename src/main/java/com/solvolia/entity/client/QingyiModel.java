/*
 * Maps Qingyi to fixed geometry, texture and animation files, with no per-entity skin lookup. Each
 * frame it drives the bust bone and then applies the shared sit pose to the same model.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.QingyiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class QingyiModel extends GeoModel<QingyiEntity> {

    @Override
    public class_2960 getModelResource(QingyiEntity p) {
        return class_2960.method_60655("solvolia", "geo/qingyi.geo.json");
    }

    @Override
    public class_2960 getTextureResource(QingyiEntity p) {
        return class_2960.method_60655("solvolia", "textures/entity/qingyi.png");
    }

    @Override
    public class_2960 getAnimationResource(QingyiEntity p) {
        return class_2960.method_60655("solvolia", "animations/qingyi.animation.json");
    }

    @Override
    public void setCustomAnimations(QingyiEntity p, long id, AnimationState<QingyiEntity> state) {
        // A model without a "breasts" bone hands null to drive, because orElse(null) unwraps the
        // empty Optional.
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
    }
}
