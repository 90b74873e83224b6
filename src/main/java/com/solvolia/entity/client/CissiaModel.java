/*
 * Points GeckoLib at CissiaEntity's geometry, animation and texture files and poses bones on each
 * animation pass. Unlike the skin-based models, the texture is a fixed path built inside
 * getTextureResource, so every CissiaEntity shares it and no TEXTURE field is kept.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CissiaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CissiaModel extends GeoModel<CissiaEntity> {

    @Override
    public class_2960 getModelResource(CissiaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/cissia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CissiaEntity animatable) {
        return class_2960.method_60655("solvolia", "textures/entity/cissia.png");
    }

    @Override
    public class_2960 getAnimationResource(CissiaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/cissia.animation.json");
    }

    @Override
    public void setCustomAnimations(CissiaEntity animatable, long instanceId, AnimationState<CissiaEntity> animationState) {
        // A geometry without a "breasts" bone gives null to BustBones.drive; the sit pose follows
        // with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
