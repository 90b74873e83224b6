/*
 * Resolves AntonEntity's geometry, texture and animation resources for GeckoLib and applies extra
 * bone motion every frame. Only the texture can vary, since it comes from the entity's skinTexture
 * given the default. After the animations run, the bust bones are driven and then the sit pose is
 * applied, both using the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.AntonEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class AntonModel extends GeoModel<AntonEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/anton.png");

	@Override
	public class_2960 getModelResource(AntonEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/anton.geo.json");
	}

	@Override
	public class_2960 getTextureResource(AntonEntity animatable) {
		// TEXTURE is passed in as the default skin.
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(AntonEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/anton.animation.json");
	}

	@Override
	public void setCustomAnimations(AntonEntity animatable, long instanceId, AnimationState<AntonEntity> animationState) {
		// getBone yields empty if the geometry lacks a breasts bone, and that becomes null here.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
	}
}
