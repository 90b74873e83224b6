/*
 * Points GeckoLib at the belle geometry, texture and animation files under the solvolia namespace,
 * then adjusts bones each frame after the keyframes have been applied. The texture comes from the
 * entity's skinTexture, which receives the bundled PNG as its argument.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BelleEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BelleModel extends GeoModel<BelleEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/belle.png");

    @Override
    public class_2960 getModelResource(BelleEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/belle.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BelleEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(BelleEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/belle.animation.json");
    }

    @Override
    public void setCustomAnimations(BelleEntity animatable, long instanceId,
                                    AnimationState<BelleEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
