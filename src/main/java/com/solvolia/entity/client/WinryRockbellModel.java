/*
 * Points GeckoLib at Winry Rockbell's geometry and animation files and takes her texture from the
 * entity's skinTexture. After each animation pass it drives the breasts bone and then the sitting
 * pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.WinryRockbellEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class WinryRockbellModel extends GeoModel<WinryRockbellEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/winry_rockbell.png");

    @Override
    public class_2960 getModelResource(WinryRockbellEntity entity) {
        return class_2960.method_60655("solvolia", "geo/winry_rockbell.geo.json");
    }

    @Override
    public class_2960 getTextureResource(WinryRockbellEntity entity) {
        // The fixed path is handed to the entity, so the texture actually drawn is whatever
        // skinTexture returns for it.
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(WinryRockbellEntity entity) {
        return class_2960.method_60655("solvolia", "animations/winry_rockbell.animation.json");
    }

    @Override
    public void setCustomAnimations(WinryRockbellEntity animatable, long instanceId, AnimationState<WinryRockbellEntity> animationState) {
        // getBone gives an Optional, so a model without a breasts bone hands null to
        // BustBones.drive; the sit pose runs after it on the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
