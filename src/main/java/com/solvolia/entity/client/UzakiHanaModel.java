/*
 * Maps the Uzaki Hana entity to fixed geometry and animation files and to whatever skinTexture
 * returns for the default texture path. Each frame it drives the bust bone and then the shared sit
 * pose; nothing in the resource choice depends on state other than the texture.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.UzakiHanaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class UzakiHanaModel extends GeoModel<UzakiHanaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/uzaki_hana.png");

    @Override
    public class_2960 getModelResource(UzakiHanaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/uzaki_hana.geo.json");
    }

    @Override
    public class_2960 getTextureResource(UzakiHanaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(UzakiHanaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/uzaki_hana.animation.json");
    }

    @Override
    public void setCustomAnimations(UzakiHanaEntity animatable, long instanceId,
                                    AnimationState<UzakiHanaEntity> animationState) {
        // If the model has no breasts bone, null is what BustBones.drive receives.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
