/*
 * Provides Ram's geometry and animation files and an entity-chosen texture, with the bundled file
 * passed as the default. Each frame drives the bust bone, applies the sit pose and then toggles
 * the "cuerno" bone.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RamEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RamModel extends GeoModel<RamEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/ram.png");

    @Override
    public class_2960 getModelResource(RamEntity p) {
        return class_2960.method_60655("solvolia", "geo/ram.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RamEntity p) {
        return p.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(RamEntity p) {
        return class_2960.method_60655("solvolia", "animations/ram.animation.json");
    }

    @Override
    public void setCustomAnimations(RamEntity p, long id, AnimationState<RamEntity> state) {
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
        // The "cuerno" bone is visible only while WaifuTransform.inForm reports the "cuerno" form,
        // and hidden otherwise. The check is redone every frame, so a form change shows on the
        // next render.
        boolean cuerno = WaifuTransform.inForm(p, "cuerno");
        this.getBone("cuerno").ifPresent(b -> b.setHidden(!cuerno));
    }
}
