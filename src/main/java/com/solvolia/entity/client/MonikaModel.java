/*
 * Points GeckoLib at the Monika geometry, animation and texture files and, during each animation
 * pass, feeds the "breasts" bone to BustBones before WaifuGeoSitPose adjusts the pose for sitting.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MonikaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class MonikaModel extends GeoModel<MonikaEntity> {
    /**
     * Only this default is fixed. MonikaEntity.skinTexture receives it and chooses the texture
     * that is returned to the renderer.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/monika.png");

    @Override
    public class_2960 getModelResource(MonikaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/monika.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MonikaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MonikaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/monika.animation.json");
    }

    @Override
    public void setCustomAnimations(MonikaEntity animatable, long instanceId, AnimationState<MonikaEntity> animationState) {
        // When the bone lookup finds nothing, orElse turns the empty Optional into null for
        // BustBones.drive.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
