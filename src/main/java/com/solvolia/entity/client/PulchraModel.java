/*
 * Gives GeckoLib the fixed geometry and animation files for Pulchra, and a texture chosen by the
 * entity with the bundled file passed in as the default. On each frame, setCustomAnimations drives
 * the bust bone first and then applies the shared sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.PulchraEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PulchraModel extends GeoModel<PulchraEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/pulchra.png");

    @Override
    public class_2960 getModelResource(PulchraEntity p) {
        return class_2960.method_60655("solvolia", "geo/pulchra.geo.json");
    }

    @Override
    public class_2960 getTextureResource(PulchraEntity p) {
        return p.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(PulchraEntity p) {
        return class_2960.method_60655("solvolia", "animations/pulchra.animation.json");
    }

    @Override
    public void setCustomAnimations(PulchraEntity p, long id, AnimationState<PulchraEntity> state) {
        // getBone is empty when the geometry has no "breasts" bone, and drive then receives null.
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
    }
}
