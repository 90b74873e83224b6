/*
 * Supplies Rem's fixed geometry and animation files and a skin chosen by the entity from the
 * bundled default. Per frame it drives the bust bone, applies the sit pose, then shows or hides
 * the "cuerno" bone.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RemEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RemModel extends GeoModel<RemEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/rem.png");

    @Override
    public class_2960 getModelResource(RemEntity p) {
        return class_2960.method_60655("solvolia", "geo/rem.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RemEntity p) {
        return p.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(RemEntity p) {
        return class_2960.method_60655("solvolia", "animations/rem.animation.json");
    }

    @Override
    public void setCustomAnimations(RemEntity p, long id, AnimationState<RemEntity> state) {
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
        // The horn bone shows only while the entity is in the "cuerno" form per
        // WaifuTransform.inForm. When the model has no such bone, ifPresent skips it.
        boolean cuerno = WaifuTransform.inForm(p, "cuerno");
        this.getBone("cuerno").ifPresent(b -> b.setHidden(!cuerno));
    }
}
