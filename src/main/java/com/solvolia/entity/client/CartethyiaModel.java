/*
 * Gives GeckoLib the geometry, animation and texture locations for CartethyiaEntity and adjusts
 * bones on each animation pass. The entity's skinTexture picks a texture from TEXTURE, and
 * TransformModels.texture then receives that result with the entity and returns the final
 * location.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.CartethyiaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Every resource path is in the solvolia namespace.
 */
public class CartethyiaModel extends GeoModel<CartethyiaEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/cartethyia.png");

    @Override
    public class_2960 getModelResource(CartethyiaEntity animatable) {
        return class_2960.method_60655("solvolia", "geo/cartethyia.geo.json");
    }

    @Override
    public class_2960 getTextureResource(CartethyiaEntity animatable) {
        // The call order is fixed by the nesting: TransformModels.texture sees the skin that
        // skinTexture already chose, not the plain TEXTURE.
        return TransformModels.texture(animatable, animatable.skinTexture(TEXTURE));
    }

    @Override
    public class_2960 getAnimationResource(CartethyiaEntity animatable) {
        return class_2960.method_60655("solvolia", "animations/cartethyia.animation.json");
    }

    @Override
    public void setCustomAnimations(CartethyiaEntity animatable, long instanceId, AnimationState<CartethyiaEntity> animationState) {
        // If the geometry has no "breasts" bone, orElse passes null to BustBones.drive; the sit
        // pose is applied after it with the same partial tick.
        BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
        WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
    }
}
