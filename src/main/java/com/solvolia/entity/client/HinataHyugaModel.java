/*
 * Supplies GeckoLib with the geometry, texture and animation files for the Hinata Hyuga entity,
 * and adjusts bones every frame. The geometry and animation identifiers are fixed paths in the
 * solvolia namespace. The texture is whatever the entity returns when handed the default path.
 * Each frame the breasts bone is driven first and the sit pose is applied second, both at the same
 * partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.HinataHyugaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class HinataHyugaModel extends GeoModel<HinataHyugaEntity> {
    /**
     * Built once and shared by all instances; it only feeds skinTexture and is not necessarily the
     * texture drawn.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/hinata_hyuga.png");

    @Override public class_2960 getModelResource(HinataHyugaEntity animatable) { return class_2960.method_60655("solvolia", "geo/hinata_hyuga.geo.json"); }
    @Override public class_2960 getTextureResource(HinataHyugaEntity animatable) { return animatable.skinTexture(TEXTURE); }
    @Override public class_2960 getAnimationResource(HinataHyugaEntity animatable) { return class_2960.method_60655("solvolia", "animations/hinata_hyuga.animation.json"); }

    @Override
    public void setCustomAnimations(HinataHyugaEntity animatable, long id, AnimationState<HinataHyugaEntity> animationState) {
        // getBone yields an Optional, so a geo file with no bone named breasts passes null instead
        // of throwing.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
