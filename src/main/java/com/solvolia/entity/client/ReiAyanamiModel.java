/*
 * Resolves Rei Ayanami's geometry, texture and animation files through TransformModels, handing
 * each call the entity and a default location. Per frame, the bust bone is driven and then the sit
 * pose is applied.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ReiAyanamiEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ReiAyanamiModel extends GeoModel<ReiAyanamiEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/rei_ayanami.png");

    @Override
    public class_2960 getModelResource(ReiAyanamiEntity p) {
        return TransformModels.geo(p, class_2960.method_60655("solvolia", "geo/rei_ayanami.geo.json"));
    }

    @Override
    public class_2960 getTextureResource(ReiAyanamiEntity p) {
        // skinTexture runs first, so TransformModels.texture receives the already resolved skin
        // rather than the bundled file.
        return TransformModels.texture(p, p.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(ReiAyanamiEntity p) {
        return TransformModels.animations(p, class_2960.method_60655("solvolia", "animations/rei_ayanami.animation.json"));
    }

    @Override
    public void setCustomAnimations(ReiAyanamiEntity p, long id, AnimationState<ReiAyanamiEntity> state) {
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
    }
}
