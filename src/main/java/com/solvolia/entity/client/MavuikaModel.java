/*
 * Feeds GeckoLib the resources for MavuikaEntity, routing each base path through TransformModels
 * with the entity so a transformed form can swap them. The texture is resolved in two steps: the
 * entity's skinTexture first, then TransformModels. Each frame, setCustomAnimations drives the
 * "breasts" bone, applies the sit pose, and shows the "arma" bone while WaifuTransform.showsForm
 * is true. The glow layer uses the same showsForm check to choose its mask.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MavuikaEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base de Mavuika: {@code geo/mavuika.geo.json}. Geo, textura y animaciones
 *  pasan por TransformModels, que las cambia segun la forma. */
public class MavuikaModel extends GeoModel<MavuikaEntity> {
    /**
     * Default texture handed to skinTexture before TransformModels sees the result.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/mavuika.png");

    @Override
    public class_2960 getModelResource(MavuikaEntity animatable) {
        return TransformModels.geo(animatable,
                class_2960.method_60655("solvolia", "geo/mavuika.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(MavuikaEntity animatable) {
        // The skin choice comes first, so TransformModels receives the entity's chosen skin rather
        // than the raw constant.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(MavuikaEntity animatable) {
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/mavuika.animation.json"));
    }

    @Override
    public void setCustomAnimations(MavuikaEntity animatable, long instanceId, AnimationState<MavuikaEntity> animationState) {
        // As in the other models, a missing "breasts" bone becomes a null argument to drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // El hueso "arma" solo se muestra en forma transformada.
        if (WaifuTransform.showsForm(animatable)) {
            // This only ever sets hidden to false; in base form the bone keeps whatever hidden
            // state the geo or other code gives it. ifPresent skips geos without an "arma" bone.
            getBone("arma").ifPresent(b -> b.setHidden(false));
        }
    }
}
