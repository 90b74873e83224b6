/*
 * Supplies GeckoLib with ColumbinaEntity's geometry, animation and texture locations, then poses
 * bones on each animation pass. The texture is chosen per entity by skinTexture from the default
 * TEXTURE, while the geometry and animation paths stay fixed.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ColumbinaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ColumbinaModel extends GeoModel<ColumbinaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/columbina.png");

    @Override
    public class_2960 getModelResource(ColumbinaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/columbina.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ColumbinaEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(ColumbinaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/columbina.animation.json");
    }

    @Override
    public void setCustomAnimations(ColumbinaEntity animatable, long instanceId, AnimationState<ColumbinaEntity> animationState) {
        // Bust motion is driven before the sit pose, both at this frame's partial tick; orElse
        // hands null to drive when the bone is absent.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
