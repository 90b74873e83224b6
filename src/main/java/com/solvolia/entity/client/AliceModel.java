/*
 * Supplies fixed geometry, texture and animation files for AliceEntity. Each frame it drives the
 * breasts bone and then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AliceEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AliceModel extends GeoModel<AliceEntity> {
    @Override public class_2960 getModelResource(AliceEntity animatable) { return class_2960.method_60655("solvolia", "geo/alice.geo.json"); }
    /**
     * A fixed path with no skinTexture call, so all AliceEntity instances share this texture.
     */
    @Override public class_2960 getTextureResource(AliceEntity animatable) { return class_2960.method_60655("solvolia", "textures/entity/alice.png"); }
    @Override public class_2960 getAnimationResource(AliceEntity animatable) { return class_2960.method_60655("solvolia", "animations/alice.animation.json"); }
    @Override public void setCustomAnimations(AliceEntity animatable, long instanceId, AnimationState<AliceEntity> animationState) {
        // A missing breasts bone reaches BustBones.drive as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
