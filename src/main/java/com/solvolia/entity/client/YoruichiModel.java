/*
 * Supplies GeckoLib with Yoruichi's geometry, texture and animation files, and adjusts bones on
 * each animation pass. The texture is picked in two steps: skinTexture receives the bundled
 * default, and its result goes to TransformModels.texture, which has the last say.
 * setCustomAnimations drives the bust bone, applies the sit pose, and then shows or hides the tail
 * bone.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YoruichiEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class YoruichiModel extends GeoModel<YoruichiEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/yoruichi.png");

    @Override
    public class_2960 getModelResource(YoruichiEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/yoruichi.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YoruichiEntity animatable) {
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(YoruichiEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/yoruichi.animation.json");
    }

    @Override
    public void setCustomAnimations(YoruichiEntity animatable, long instanceId, AnimationState<YoruichiEntity> animationState) {
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
        // The tail bone is only visible while the form is shown.
        boolean forma = WaifuTransform.showsForm(animatable);
        // The hidden flag is written both ways on every pass, so the tail comes back as soon as
        // showsForm is true again. A model without a cola bone is left untouched.
        getBone("cola").ifPresent(bone -> bone.setHidden(!forma));
    }
}
