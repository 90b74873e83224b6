/*
 * Lists AstraYaoEntity's GeckoLib geometry, texture and animation resources and applies extra bone
 * motion each frame. Only the texture can differ between instances, via the entity's skinTexture
 * given the default. Once the animations are done, the bust bones are driven and then the sit pose
 * is applied, both with the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AstraYaoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AstraYaoModel extends GeoModel<AstraYaoEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/astra_yao.png");

	@Override
	public class_2960 getModelResource(AstraYaoEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/astra_yao.geo.json");
	}

	@Override
	public class_2960 getTextureResource(AstraYaoEntity animatable) {
		// The entity picks the skin; TEXTURE is what it gets as the default.
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(AstraYaoEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/astra_yao.animation.json");
	}

	@Override
	public void setCustomAnimations(AstraYaoEntity animatable, long instanceId, AnimationState<AstraYaoEntity> animationState) {
		// Models with no breasts bone pass null instead of failing.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
	}
}
