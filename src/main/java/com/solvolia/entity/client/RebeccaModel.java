/*
 * Hands GeckoLib Rebecca's fixed geometry and animation files and a texture picked by skinTexture,
 * which receives the bundled file as its default. Per frame, the bust bone is driven before the
 * sit pose is applied.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RebeccaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RebeccaModel extends GeoModel<RebeccaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/rebecca.png");

    @Override
    public class_2960 getModelResource(RebeccaEntity p) {
        return class_2960.method_60655("solvolia", "geo/rebecca.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RebeccaEntity p) {
        return p.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(RebeccaEntity p) {
        return class_2960.method_60655("solvolia", "animations/rebecca.animation.json");
    }

    @Override
    public void setCustomAnimations(RebeccaEntity p, long id, AnimationState<RebeccaEntity> state) {
        // If the geometry lacks a "breasts" bone, null reaches drive through orElse(null).
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
    }
}
