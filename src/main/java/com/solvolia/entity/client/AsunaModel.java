/*
 * Gives GeckoLib AsunaEntity's geometry, texture and animation locations and adjusts bones after
 * each frame's animations. The geometry and animation paths are fixed. The texture comes from the
 * entity's skinTexture, given the default. The custom step drives the bust bones and then applies
 * the sit pose at one partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AsunaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AsunaModel extends GeoModel<AsunaEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/asuna.png");

	@Override
	public class_2960 getModelResource(AsunaEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/asuna.geo.json");
	}

	@Override
	public class_2960 getTextureResource(AsunaEntity animatable) {
		// TEXTURE is passed as the fallback skin.
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(AsunaEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/asuna.animation.json");
	}

	@Override
	public void setCustomAnimations(AsunaEntity animatable, long instanceId, AnimationState<AsunaEntity> animationState) {
		// orElse(null) gives null for a geometry with no breasts bone.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
	}
}
