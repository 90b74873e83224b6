/*
 * Tells GeckoLib where Ju Fufu's geometry, texture and animation files are, and adjusts bones
 * every frame. All three identifiers, the texture included, are fixed solvolia paths built on each
 * call. The entity is never asked for a skin. Each frame the breasts bone is driven and then the
 * sit pose applied, at one partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.JuFufuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class JuFufuModel extends GeoModel<JuFufuEntity> {
    @Override
    public class_2960 getModelResource(JuFufuEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/ju_fufu.geo.json");
    }
    @Override
    public class_2960 getTextureResource(JuFufuEntity animatable) {
        // Fixed path, so this model ignores any skin the entity might hold.
        return class_2960.method_60655("solvolia", "textures/entity/ju_fufu.png");
    }
    @Override
    public class_2960 getAnimationResource(JuFufuEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/ju_fufu.animation.json");
    }
    @Override
    public void setCustomAnimations(JuFufuEntity animatable, long id, AnimationState<JuFufuEntity> animationState) {
        // orElse(null) turns a missing breasts bone into a null argument rather than an exception.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
