/*
 * Resolves the sinon geometry, animation and default texture for GeckoLib under solvolia. Per
 * frame, BustBones moves the breasts bone and WaifuGeoSitPose then adjusts the model, both with
 * the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SinonEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SinonModel extends GeoModel<SinonEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/sinon.png");

    @Override public class_2960 getModelResource(SinonEntity entity) {
        return class_2960.method_60655("solvolia", "geo/sinon.geo.json");
    }

    /**
     * The entity, not this model, picks the final texture, with TEXTURE passed in as the default.
     */
    @Override public class_2960 getTextureResource(SinonEntity entity) { return entity.skinTexture(TEXTURE); }

    @Override public class_2960 getAnimationResource(SinonEntity entity) {
        return class_2960.method_60655("solvolia", "animations/sinon.animation.json");
    }
    @Override public void setCustomAnimations(SinonEntity animatable, long id, AnimationState<SinonEntity> state) {
        // A geo file without a "breasts" bone makes this call receive null rather than throwing.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
