/*
 * Gives GeckoLib Reze's geometry, animation and texture locations and adjusts bones each frame.
 * The texture comes from the entity's skinTexture, which is passed the bundled reze.png as
 * TEXTURE.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RezeEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RezeModel extends GeoModel<RezeEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/reze.png");

	@Override
	public class_2960 getModelResource(RezeEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/reze.geo.json");
	}

	@Override
	public class_2960 getTextureResource(RezeEntity animatable) {
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(RezeEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/reze.animation.json");
	}

	@Override
	public void setCustomAnimations(RezeEntity animatable, long instanceId, AnimationState<RezeEntity> animState) {
		// getBone yields an empty Optional when the geo has no breasts bone, so drive then
		// receives null. The sit pose is applied after it, and both use this frame's partial tick.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animState.getPartialTick());
	}
}
