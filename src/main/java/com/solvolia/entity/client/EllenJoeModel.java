/*
 * Points GeckoLib at the Ellen Joe geo, texture and animation files. After each animation pass it
 * drives the bust bone through BustBones and then the sit pose through WaifuGeoSitPose, passing
 * both the render's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EllenJoeEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model whose geo, texture and animation files all sit under the "solvolia" namespace,
 * named ellen_joe.
 */
public class EllenJoeModel extends GeoModel<EllenJoeEntity> {

    /**
     * Built once and handed to skinTexture on every texture lookup.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ellen_joe.png");

    @Override
    public class_2960 getModelResource(EllenJoeEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/ellen_joe.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EllenJoeEntity animatable) {
        // The entity decides the final texture from the constant it is given.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(EllenJoeEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/ellen_joe.animation.json");
    }

    @Override
    public void setCustomAnimations(EllenJoeEntity animatable, long instanceId, AnimationState<EllenJoeEntity> animationState) {
        // orElse(null) turns an absent breasts bone into a null argument for drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
