/*
 * Supplies GeckoLib with the rig, animation and texture for Misa Amane, all in the "solvolia"
 * namespace. The texture is chosen by the entity from a default, and after each animation pass the
 * "breasts" bone is driven by BustBones before WaifuGeoSitPose applies the shared sitting pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MisaAmaneEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class MisaAmaneModel extends GeoModel<MisaAmaneEntity> {

    /**
     * Default texture handed to the entity's skinTexture, whose return value is the texture
     * actually used.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/misa_amane.png");

    @Override
    public class_2960 getModelResource(MisaAmaneEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/misa_amane.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MisaAmaneEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MisaAmaneEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/misa_amane.animation.json");
    }

    @Override
    public void setCustomAnimations(MisaAmaneEntity animatable, long instanceId,
                                    AnimationState<MisaAmaneEntity> animationState) {
        // The bone is looked up by name every frame, and a rig without it passes null to
        // BustBones.drive. The bust is driven before the sit pose, and both calls receive the same
        // partial tick.
        BustBones.drive((GeoBone) getBone("breasts").orElse(null), animatable,
                animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
