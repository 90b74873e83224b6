/*
 * Supplies Rukia's GeckoLib resources and lets the entity choose the texture from a default. Each
 * frame it drives the bust bone, applies the sit pose and shows or hides the weapon bone.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RukiaKuchikiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RukiaKuchikiModel extends GeoModel<RukiaKuchikiEntity> {

    /**
     * Default texture given to skinTexture; getTextureResource returns whatever skinTexture gives
     * back.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/rukia_kuchiki.png");

    @Override
    public class_2960 getModelResource(RukiaKuchikiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/rukia_kuchiki.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RukiaKuchikiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(RukiaKuchikiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/rukia_kuchiki.animation.json");
    }

    @Override
    public void setCustomAnimations(RukiaKuchikiEntity animatable, long instanceId,
                                    AnimationState<RukiaKuchikiEntity> animationState) {
        // Each frame runs the bust, then the sit pose, then the weapon visibility. The arma bone
        // is set both ways on every frame, so it shows again as soon as method_6510 is true and
        // the entity is not carried. ifPresent skips models without that bone.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // El arma solo se ve en combate y cuando no la llevan en brazos.
        getBone("arma").ifPresent(bone -> bone.setHidden(!animatable.method_6510() || animatable.isCarried()));
    }
}
