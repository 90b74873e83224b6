/*
 * Points GeckoLib at the billy_kid geometry, texture and animation files under the solvolia
 * namespace, then adjusts bones each frame after the keyframes have been applied. The texture
 * comes from the entity's skinTexture, which receives the bundled PNG as its argument.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BillyKidEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BillyKidModel extends GeoModel<BillyKidEntity> {

    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/billy_kid.png");

    @Override
    public class_2960 getModelResource(BillyKidEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/billy_kid.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BillyKidEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(BillyKidEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/billy_kid.animation.json");
    }

    @Override
    public void setCustomAnimations(BillyKidEntity animatable, long instanceId,
                                    AnimationState<BillyKidEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup itself never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
