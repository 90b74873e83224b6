/*
 * Supplies the GeckoLib geometry, texture and animation locations for AcheronEntity and poses
 * bones each frame. While VfxClones.active() is true the texture is the fixed silhouette, which
 * AcheronRenderer tints with VfxClones.argb and draws with its own render type. Otherwise the
 * skin-chosen texture is passed through TransformModels.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AcheronEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AcheronModel extends GeoModel<AcheronEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/acheron.png");
    private static final class_2960 SILUETA = class_2960.method_60655("solvolia", "textures/entity/acheron_silueta.png");

    @Override
    public class_2960 getModelResource(AcheronEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/acheron.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AcheronEntity animatable) {
        // Checked before the skin lookup, so a clone draw never uses the entity's skin or
        // TransformModels texture.
        if (VfxClones.active()) return SILUETA;
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(AcheronEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/acheron.animation.json");
    }

    @Override
    public void setCustomAnimations(AcheronEntity animatable, long instanceId, AnimationState<AcheronEntity> animationState) {
        // If the model has no breasts bone, orElse passes null on to BustBones.drive; the sit pose
        // is applied after it.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
