/*
 * Gives GeckoLib the geometry, animation and texture locations for Rias Gremory and adjusts bones
 * each frame. The texture is whatever the entity's skinTexture returns when handed the bundled
 * rias_gremory.png.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RiasGremoryEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RiasGremoryModel extends GeoModel<RiasGremoryEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/rias_gremory.png");

	@Override
	public class_2960 getModelResource(RiasGremoryEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/rias_gremory.geo.json");
	}

	@Override
	public class_2960 getTextureResource(RiasGremoryEntity animatable) {
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(RiasGremoryEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/rias_gremory.animation.json");
	}

	@Override
	public void setCustomAnimations(RiasGremoryEntity animatable, long instanceId, AnimationState<RiasGremoryEntity> animState) {
		// With no breasts bone in the geo, orElse passes null to drive. The sit pose is applied
		// afterwards with the same partial tick.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animState.getPartialTick());
	}
}
