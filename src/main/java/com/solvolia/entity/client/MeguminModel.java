/*
 * Points GeckoLib at fixed geo and animation files for MeguminEntity and lets the entity pick its
 * texture. setCustomAnimations runs BustBones on the "breasts" bone and then WaifuGeoSitPose, both
 * with the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MeguminEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MeguminModel extends GeoModel<MeguminEntity> {
    /**
     * Built once and passed to skinTexture as the stock texture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/megumin.png");

    /**
     * The geo and animation ids are rebuilt on every call and do not depend on the entity.
     */
    @Override public class_2960 getModelResource(MeguminEntity animatable) { return class_2960.method_60655("solvolia", "geo/megumin.geo.json"); }
    @Override public class_2960 getTextureResource(MeguminEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(MeguminEntity animatable) { return class_2960.method_60655("solvolia", "animations/megumin.animation.json"); }

    @Override
    public void setCustomAnimations(MeguminEntity animatable, long instanceId, AnimationState<MeguminEntity> animationState) {
        // drive receives null when the geo has no "breasts" bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
