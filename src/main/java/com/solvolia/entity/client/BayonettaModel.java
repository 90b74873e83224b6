/*
 * Points GeckoLib at the bayonetta geometry, texture and animation files under the solvolia
 * namespace, then adjusts bones each frame after the keyframes have been applied. The texture
 * comes from the entity's skinTexture, which receives the bundled PNG as its argument.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BayonettaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BayonettaModel extends GeoModel<BayonettaEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/bayonetta.png");

    @Override
    public class_2960 getModelResource(BayonettaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/bayonetta.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BayonettaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(BayonettaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/bayonetta.animation.json");
    }

    @Override
    public void setCustomAnimations(BayonettaEntity animatable, long instanceId,
                                    AnimationState<BayonettaEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup itself never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
