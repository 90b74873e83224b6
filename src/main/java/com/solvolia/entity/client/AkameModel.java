/*
 * Supplies AkameEntity's fixed geometry and animation files and a texture that runs the entity's
 * skin choice through TransformModels. Each frame it moves the breasts bone and applies the sit
 * pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AkameEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AkameModel extends GeoModel<AkameEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/akame.png");

    @Override
    public class_2960 getModelResource(AkameEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/akame.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AkameEntity animatable) {
        // TransformModels can affect only the texture here; geometry and animations always load
        // the fixed files.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(AkameEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/akame.animation.json");
    }

    @Override
    public void setCustomAnimations(AkameEntity animatable, long instanceId,
                                    AnimationState<AkameEntity> animationState) {
        // Runs the bust before the sit pose on each call.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
