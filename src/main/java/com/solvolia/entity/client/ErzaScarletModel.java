/*
 * Supplies Erza Scarlet's geometry and texture through TransformModels, which receives the base
 * resources and the entity, and supplies a fixed animation file. After the per-frame bust and
 * sit-pose steps, it recomputes each frame whether the sword bone "arma" is hidden.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ErzaScarletEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Modelo de Erza Scarlet. Su espada es el hueso "arma"; modelo y textura
 * dependen de la forma (TransformModels).
 */
public class ErzaScarletModel extends GeoModel<ErzaScarletEntity> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/erza_scarlet.png");

    /**
     * Base geometry, kept as a constant because it is passed to TransformModels on every call.
     */
    private static final class_2960 GEO =
            class_2960.method_60655("solvolia", "geo/erza_scarlet.geo.json");

    @Override
    public class_2960 getModelResource(ErzaScarletEntity animatable) {
        // TransformModels.geo gets the entity and GEO and returns the geometry actually used.
        return TransformModels.geo(animatable, GEO);
    }

    @Override
    public class_2960 getTextureResource(ErzaScarletEntity animatable) {
        // The skin is resolved first and its result then goes to TransformModels.texture, so the
        // form step works on the chosen skin rather than on TEXTURE directly.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(ErzaScarletEntity animatable) {
        // The animation file does not go through TransformModels, so every form shares these
        // animations.
        return class_2960.method_60655("solvolia",
                "animations/erza_scarlet.animation.json");
    }

    @Override
    public void setCustomAnimations(ErzaScarletEntity animatable, long instanceId,
            AnimationState<ErzaScarletEntity> animationState) {
        // A missing "breasts" bone is passed to drive as null.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // Espada oculta fuera de combate, al ser llevada o en forma Adamantina.
        boolean hideSword = !animatable.method_6510() || animatable.isCarried()
                || WaifuTransform.inForm(animatable, "adamantina");
        // Visibility is set on every frame from the fresh flag. For example, once method_6510 is
        // true, the entity is not carried and the form is not "adamantina", the sword shows again.
        // ifPresent skips geo files that lack "arma".
        this.getBone("arma").ifPresent(bone -> bone.setHidden(hideSword));
    }
}
