/*
 * Supplies GeckoLib with Hu Tao's geometry, texture and animation, and adjusts bones every frame.
 * Geometry and animation identifiers are fixed paths under solvolia. The texture is what the
 * entity's skinTexture returns for the default path. Each frame the breasts bone is driven first,
 * then the sit pose is applied, both at the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HuTaoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HuTaoModel extends GeoModel<HuTaoEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hu_tao.png");

    @Override
    public class_2960 getModelResource(HuTaoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/hu_tao.geo.json");
    }

    @Override
    public class_2960 getTextureResource(HuTaoEntity animatable) {
        // Whatever skinTexture returns is used as-is, so the texture may differ from call to call.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(HuTaoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/hu_tao.animation.json");
    }

    @Override
    public void setCustomAnimations(HuTaoEntity animatable, long id, AnimationState<HuTaoEntity> animationState) {
        // orElse(null) keeps a model without a breasts bone from throwing here.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
