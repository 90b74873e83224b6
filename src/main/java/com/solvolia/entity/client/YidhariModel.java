/*
 * Gives GeckoLib Yidhari's geometry, texture and animation paths. After each animation pass it
 * drives her breasts bone, then her sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YidhariEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class YidhariModel extends GeoModel<YidhariEntity> {

    @Override
    public class_2960 getModelResource(YidhariEntity entity) {
        return class_2960.method_60655("solvolia", "geo/yidhari.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YidhariEntity entity) {
        // A fixed path, unlike the models that route their texture through the entity's
        // skinTexture.
        return class_2960.method_60655("solvolia", "textures/entity/yidhari.png");
    }

    @Override
    public class_2960 getAnimationResource(YidhariEntity entity) {
        return class_2960.method_60655("solvolia", "animations/yidhari.animation.json");
    }

    @Override
    public void setCustomAnimations(YidhariEntity animatable, long instanceId, AnimationState<YidhariEntity> animationState) {
        // null reaches BustBones.drive when the model has no breasts bone; the sit pose is applied
        // second.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
