/*
 * Maps ArlecchinoEntity to its GeckoLib geometry, texture and animation files and adds bone
 * adjustments after the animations each frame. The geometry and animation paths are fixed. The
 * texture is decided by the entity's skinTexture, given the default. The custom step drives the
 * bust bones and then applies the shared sit pose at the same partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.ArlecchinoEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class ArlecchinoModel extends GeoModel<ArlecchinoEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/arlecchino.png");

	@Override
	public class_2960 getModelResource(ArlecchinoEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/arlecchino.geo.json");
	}

	@Override
	public class_2960 getTextureResource(ArlecchinoEntity animatable) {
		// TEXTURE is the fallback skin the entity receives.
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(ArlecchinoEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/arlecchino.animation.json");
	}

	@Override
	public void setCustomAnimations(ArlecchinoEntity animatable, long instanceId, AnimationState<ArlecchinoEntity> animationState) {
		// getBone returns empty when no breasts bone exists; orElse turns that into null.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
	}
}
