/*
 * GeckoLib model for VelinaEntity that supplies fixed geometry and animation paths under the
 * solvolia namespace and lets the entity pick its texture. Each frame it drives the "breasts" bone
 * through BustBones.drive and then applies the sit pose, both using the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.VelinaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class VelinaModel extends GeoModel<VelinaEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/velina.png");

    @Override
    public class_2960 getModelResource(VelinaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/velina.geo.json");
    }

    @Override
    public class_2960 getTextureResource(VelinaEntity animatable) {
        // The entity gets velina.png as the default and returns the texture to render, so any skin
        // swap is decided in skinTexture.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(VelinaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/velina.animation.json");
    }

    @Override
    public void setCustomAnimations(VelinaEntity animatable, long instanceId,
                                    AnimationState<VelinaEntity> animationState) {
        // getBone returns an Optional, so a geometry without a "breasts" bone passes null to
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
