/*
 * Names Yatogami Tohka's GeckoLib geometry and animation files and lets the entity pick her
 * texture. After every animation pass it drives the breasts bone, then applies the sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YatogamiTohkaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class YatogamiTohkaModel extends GeoModel<YatogamiTohkaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/yatogami_tohka.png");

    @Override
    public class_2960 getModelResource(YatogamiTohkaEntity entity) {
        return class_2960.method_60655("solvolia", "geo/yatogami_tohka.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YatogamiTohkaEntity entity) {
        // The bundled path is passed to skinTexture, and whatever that returns is the texture
        // GeckoLib loads.
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(YatogamiTohkaEntity entity) {
        return class_2960.method_60655("solvolia", "animations/yatogami_tohka.animation.json");
    }

    @Override
    public void setCustomAnimations(YatogamiTohkaEntity animatable, long instanceId, AnimationState<YatogamiTohkaEntity> animationState) {
        // A model with no breasts bone gives null here through orElse; the sit pose is applied
        // second.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
