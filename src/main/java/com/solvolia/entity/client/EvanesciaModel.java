/*
 * Supplies GeckoLib with Evanescia's geometry, animation file and a texture chosen by the entity's
 * skinTexture. After each animation pass, the breast bone is driven by BustBones and the sit pose
 * is applied.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.EvanesciaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Evanescia.
 */
public class EvanesciaModel extends GeoModel<EvanesciaEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/evanescia.png");

    @Override
    public class_2960 getModelResource(EvanesciaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/evanescia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(EvanesciaEntity animatable) {
        // TEXTURE is the argument to skinTexture, and the entity returns the identifier to bind.
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(EvanesciaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/evanescia.animation.json");
    }

    @Override
    public void setCustomAnimations(EvanesciaEntity animatable, long instanceId,
            AnimationState<EvanesciaEntity> animationState) {
        // When the geo file has no "breasts" bone, drive receives null rather than the call being
        // skipped.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        // Shares the partial tick with the bust step so both use one interpolation point.
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
