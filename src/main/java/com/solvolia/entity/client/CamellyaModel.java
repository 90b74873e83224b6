/*
 * Supplies GeckoLib with Camellya's geometry, texture and animation locations, each returned by a
 * TransformModels call that receives the entity and the default solvolia camellya location. The
 * texture default is resolved first by the entity's skinTexture from the bundled PNG, so
 * TransformModels sees the skin already chosen. After the keyframes, setCustomAnimations drives
 * the bust bone and then the shared sitting pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CamellyaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CamellyaModel extends GeoModel<CamellyaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/camellya.png");

    @Override
    public class_2960 getModelResource(CamellyaEntity animatable) {
        return TransformModels.geo(animatable, class_2960.method_60655("solvolia", "geo/camellya.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(CamellyaEntity animatable) {
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(CamellyaEntity animatable) {
        return TransformModels.animations(animatable,
                class_2960.method_60655("solvolia", "animations/camellya.animation.json"));
    }

    @Override
    public void setCustomAnimations(CamellyaEntity animatable, long instanceId,
                                    AnimationState<CamellyaEntity> animationState) {
        // When the geometry has no "breasts" bone, orElse(null) hands BustBones.drive a null, so
        // the lookup itself never throws.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
