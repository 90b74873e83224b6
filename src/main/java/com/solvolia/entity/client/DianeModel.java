/*
 * Supplies GeckoLib with DianeEntity's geometry, animation and texture locations and poses bones
 * on each animation pass. The geometry and animation paths are fixed; the texture is what the
 * entity's skinTexture returns when handed the default TEXTURE.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.DianeEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class DianeModel extends GeoModel<DianeEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/diane.png");

    @Override
    public class_2960 getModelResource(DianeEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/diane.geo.json");
    }

    @Override
    public class_2960 getTextureResource(DianeEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(DianeEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/diane.animation.json");
    }

    @Override
    public void setCustomAnimations(DianeEntity animatable, long instanceId, AnimationState<DianeEntity> animationState) {
        // BustBones.drive gets the "breasts" bone, or null when it is absent, and then
        // WaifuGeoSitPose runs; both use the partial tick from animationState.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
