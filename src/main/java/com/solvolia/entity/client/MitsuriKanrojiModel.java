/*
 * Supplies GeckoLib with the rig, animation and texture for Mitsuri Kanroji from the "solvolia"
 * namespace. The entity chooses the texture from a default. Once the animations have run,
 * setCustomAnimations drives the "breasts" bone through BustBones and then applies WaifuGeoSitPose
 * with the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.MitsuriKanrojiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class MitsuriKanrojiModel extends GeoModel<MitsuriKanrojiEntity> {
    /**
     * Default texture passed to the entity's skinTexture, which returns the texture actually
     * rendered.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/mitsuri_kanroji.png");

    @Override
    public class_2960 getModelResource(MitsuriKanrojiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/mitsuri_kanroji.geo.json");
    }

    @Override
    public class_2960 getTextureResource(MitsuriKanrojiEntity animatable) {
        return animatable.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(MitsuriKanrojiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/mitsuri_kanroji.animation.json");
    }

    @Override
    public void setCustomAnimations(MitsuriKanrojiEntity animatable, long instanceId,
                                    AnimationState<MitsuriKanrojiEntity> animationState) {
        // getBone is queried by name each frame, and a rig lacking the bone hands null to
        // BustBones.drive. The sit pose is applied after the bust step.
        BustBones.drive((GeoBone) getBone("breasts").orElse(null), animatable,
                animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
