/*
 * Supplies Firefly's geometry, texture and animations, each routed through TransformModels with a
 * base resource. Per frame it drives the breast bone, applies the sit pose, and, while
 * WaifuTransform.showsForm is true, unhides both weapon bones.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.FireflyEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Firefly. Modelo, textura y animaciones dependen de la forma
 * (TransformModels).
 */
public class FireflyModel extends GeoModel<FireflyEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/firefly.png");

    @Override
    public class_2960 getModelResource(FireflyEntity animatable) {
        // TransformModels.geo gets the entity and the base geometry and returns the one to load.
        return TransformModels.geo(animatable,
                class_2960.method_60655("solvolia", "geo/firefly.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(FireflyEntity animatable) {
        // The skin is resolved before the form step, so TransformModels.texture receives the skin
        // result, not TEXTURE.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(FireflyEntity animatable) {
        // Animations also go through TransformModels, so a form can use its own animation file.
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/firefly.animation.json"));
    }

    @Override
    public void setCustomAnimations(FireflyEntity animatable, long instanceId,
            AnimationState<FireflyEntity> animationState) {
        // A missing "breasts" bone is forwarded to drive as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // En su forma se muestran las armas de ambos huesos.
        if (WaifuTransform.showsForm(animatable)) {
            // Bones are only unhidden here. Outside the form, this method does not set their
            // visibility at all. ifPresent skips either bone if the geo file lacks it.
            this.getBone("arma").ifPresent(b -> b.setHidden(false));
            this.getBone("arma_izq").ifPresent(b -> b.setHidden(false));
        }
    }
}
