/*
 * Maps the Trigger entity to fixed geometry and animation files and to whatever skinTexture
 * returns for the default texture path. Each frame the bust bone is driven first and the shared
 * sit pose second, with the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.TriggerEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class TriggerModel extends GeoModel<TriggerEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/trigger.png");

    @Override
    public class_2960 getModelResource(TriggerEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/trigger.geo.json");
    }

    @Override
    public class_2960 getTextureResource(TriggerEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(TriggerEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/trigger.animation.json");
    }

    @Override
    public void setCustomAnimations(TriggerEntity animatable, long instanceId,
                                    AnimationState<TriggerEntity> animationState) {
        // getBone returns an Optional; a model lacking the breasts bone passes null on to
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
