/*
 * Supplies Yamato's GeckoLib geometry, animation and texture paths, with the texture chosen by the
 * entity's skinTexture. Each animation pass adjusts her breasts bone and then her sit pose.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.YamatoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class YamatoModel extends GeoModel<YamatoEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/yamato.png");

    @Override
    public class_2960 getModelResource(YamatoEntity entity) {
        return class_2960.method_60655("solvolia", "geo/yamato.geo.json");
    }

    @Override
    public class_2960 getTextureResource(YamatoEntity entity) {
        // TEXTURE goes through the entity rather than being returned directly, so skinTexture
        // decides the final path.
        return entity.skinTexture(TEXTURE);
    }

    @Override
    public class_2960 getAnimationResource(YamatoEntity entity) {
        return class_2960.method_60655("solvolia", "animations/yamato.animation.json");
    }

    @Override
    public void setCustomAnimations(YamatoEntity animatable, long instanceId, AnimationState<YamatoEntity> animationState) {
        // When the breasts bone is absent, null is passed on; WaifuGeoSitPose.apply runs
        // afterwards with the same partial tick.
        BustBones.drive(getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
