/*
 * Supplies GeckoLib with geometry, animation and default texture for SoukakuEntity, then applies
 * hand-driven bone changes after each frame's keyframes. BustBones handles the breasts bone first,
 * then WaifuGeoSitPose runs, both using the partial tick from the animation state.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.SoukakuEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * All three asset paths share the "soukaku" stem under solvolia.
 */
public class SoukakuModel extends GeoModel<SoukakuEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/soukaku.png");

    @Override public class_2960 getModelResource(SoukakuEntity entity) {
        return class_2960.method_60655("solvolia", "geo/soukaku.geo.json");
    }
    @Override public class_2960 getTextureResource(SoukakuEntity entity) {
        // The entity chooses the drawn texture through skinTexture and receives TEXTURE as the
        // fallback argument.
        return entity.skinTexture(TEXTURE);
    }
    @Override public class_2960 getAnimationResource(SoukakuEntity entity) {
        return class_2960.method_60655("solvolia", "animations/soukaku.animation.json");
    }
    @Override public void setCustomAnimations(SoukakuEntity animatable, long id, AnimationState<SoukakuEntity> state) {
        // orElse(null) turns a missing "breasts" bone into a null argument for drive.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, state.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, state.getPartialTick());
    }
}
