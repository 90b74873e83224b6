/*
 * Gives GeckoLib Rina's geometry, animation and texture locations and adjusts bones each frame.
 * Unlike the sibling models, the texture here is always the fixed rina.png and is not routed
 * through the entity.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RinaEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RinaModel extends GeoModel<RinaEntity> {
	@Override
	public class_2960 getModelResource(RinaEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/rina.geo.json");
	}

	@Override
	public class_2960 getTextureResource(RinaEntity animatable) {
		return class_2960.method_60655("solvolia", "textures/entity/rina.png");
	}

	@Override
	public class_2960 getAnimationResource(RinaEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/rina.animation.json");
	}

	@Override
	public void setCustomAnimations(RinaEntity animatable, long instanceId, AnimationState<RinaEntity> animState) {
		// A missing breasts bone turns into null for drive. The sit pose follows, using the same
		// partial tick.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animState.getPartialTick());
	}
}
