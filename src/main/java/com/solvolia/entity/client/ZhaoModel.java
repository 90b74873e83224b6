/*
 * Supplies GeckoLib with ZhaoEntity's geometry, texture and animation files, and adjusts bones per
 * animation pass. The texture is the result of skinTexture given the bundled default. Bones are
 * posed in a fixed order: BustBones.drive first, then WaifuGeoSitPose.apply.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ZhaoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ZhaoModel extends GeoModel<ZhaoEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/zhao.png");

    @Override
    public class_2960 getModelResource(ZhaoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/zhao.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ZhaoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ZhaoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/zhao.animation.json");
    }

    @Override
    public void setCustomAnimations(ZhaoEntity animatable, long instanceId, AnimationState<ZhaoEntity> animationState) {
        // If there is no breasts bone, null reaches BustBones.drive rather than the call being
        // skipped.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
