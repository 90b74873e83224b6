/*
 * Supplies BanyueEntity's GeckoLib geometry, texture and animation resources and adds bone motion
 * each frame. The geometry and animation paths never change. The texture is what the entity's
 * skinTexture returns for the default. After the animations run, the bust bones are driven and
 * then the sit pose is applied, using the frame's partial tick.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.BanyueEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class BanyueModel extends GeoModel<BanyueEntity> {
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/banyue.png");

	@Override
	public class_2960 getModelResource(BanyueEntity animatable) {
		return class_2960.method_60655("solvolia", "geo/banyue.geo.json");
	}

	@Override
	public class_2960 getTextureResource(BanyueEntity animatable) {
		// The entity may return a skin other than the TEXTURE it is given.
		return animatable.skinTexture(TEXTURE);
	}

	@Override
	public class_2960 getAnimationResource(BanyueEntity animatable) {
		return class_2960.method_60655("solvolia", "animations/banyue.animation.json");
	}

	@Override
	public void setCustomAnimations(BanyueEntity animatable, long instanceId, AnimationState<BanyueEntity> animationState) {
		// A geometry without a breasts bone sends null here.
		BustBones.drive(this.getBone("breasts").orElse(null), animatable, animationState.getPartialTick());
		WaifuGeoSitPose.apply(this, animatable, animationState.getPartialTick());
	}
}
