/*
 * Supplies Shinku's GeckoLib resources with fixed geometry and animation files. The texture passes
 * through both the entity's skin choice and TransformModels. Each frame it drives the bust bone,
 * the sit pose and the visibility of the wing bone.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ShinkuEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ShinkuModel extends GeoModel<ShinkuEntity> {

    /**
     * Default texture for skinTexture, whose result is then handed to TransformModels.texture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "solvolia", "textures/entity/shinku.png");

    @Override
    public class_2960 getModelResource(ShinkuEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/shinku.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ShinkuEntity animatable) {
        // Only the texture goes through TransformModels here. Geometry and animations stay fixed
        // whatever WaifuTransform reports.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(ShinkuEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/shinku.animation.json");
    }

    @Override
    public void setCustomAnimations(ShinkuEntity animatable, long instanceId,
                                    AnimationState<ShinkuEntity> animationState) {
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());

        // Las alas solo se ven mientras se muestra la forma transformada.
        boolean forma = WaifuTransform.showsForm(animatable);
        // forma is read once per frame from WaifuTransform.showsForm, and the alas bone is set
        // hidden or shown on every frame, so it follows changes with no stored state. ifPresent
        // ignores models without the bone.
        getBone("alas").ifPresent(bone -> bone.setHidden(!forma));
    }
}
