/*
 * Chooses the files GeckoLib uses to draw MirkoEntity. The geo and animation paths are constant,
 * and the texture is delegated to the entity with the stock texture as input. setCustomAnimations
 * applies BustBones to the "breasts" bone, then WaifuGeoSitPose to the model, on every frame.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MirkoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Modelo base (default) de Mirko. La textura la resuelve la entidad via skinTexture. */
public class MirkoModel extends GeoModel<MirkoEntity> {
    /**
     * Created once at class load and passed to skinTexture on each texture request.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/mirko.png");

    @Override
    public class_2960 getModelResource(MirkoEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/mirko.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MirkoEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MirkoEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/mirko.animation.json");
    }

    @Override
    public void setCustomAnimations(MirkoEntity animatable, long instanceId, AnimationState<MirkoEntity> animationState) {
        // If the geo has no "breasts" bone, null is passed to drive rather than the call being
        // skipped.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
