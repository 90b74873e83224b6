/*
 * Gives GeckoLib Ronova's geometry, animation and texture locations and adjusts bones each frame.
 * The texture comes from the entity's skinTexture, which is given ronova.png as TEXTURE.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RonovaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RonovaModel extends GeoModel<RonovaEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ronova.png");

	@Override
	public class_2960 getModelResource(RonovaEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/ronova.geo.json");
	}

	@Override
	public class_2960 getTextureResource(RonovaEntity animatable) {
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(RonovaEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/ronova.animation.json");
	}

	@Override
	public void setCustomAnimations(RonovaEntity animatable, long instanceId, AnimationState<RonovaEntity> animState) {
		// getBone returns an empty Optional if the geo has no breasts bone, and drive then gets
		// null. The sit pose is applied after it with the same partial tick.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animState.getPartialTick());
	}
}
