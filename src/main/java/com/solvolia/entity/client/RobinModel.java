/*
 * Gives GeckoLib Robin's geometry, animation and texture locations and adjusts bones each frame.
 * The texture is chosen by the entity's skinTexture, which receives the bundled robin.png as
 * TEXTURE.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RobinEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RobinModel extends GeoModel<RobinEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/robin.png");

	@Override
	public class_2960 getModelResource(RobinEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/robin.geo.json");
	}

	@Override
	public class_2960 getTextureResource(RobinEntity animatable) {
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(RobinEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/robin.animation.json");
	}

	@Override
	public void setCustomAnimations(RobinEntity animatable, long instanceId, AnimationState<RobinEntity> animState) {
		// When the geo lacks a breasts bone, drive gets null. The sit pose is applied next with
		// the same partial tick.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animState.getPartialTick());
	}
}
