/*
 * Gives GeckoLib the same Ronova geo, texture and animation files that RonovaModel uses, built
 * once as constants. Unlike RonovaModel, it always returns the fixed texture and adds no custom
 * bone animation.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RonovaBossEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class RonovaBossModel extends GeoModel<RonovaBossEntity> {
	private static final class_2960 GEO = class_2960.method_60655("solvolia", "geo/ronova.geo.json");
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/entity/ronova.png");
	private static final class_2960 ANIM = class_2960.method_60655("solvolia", "animations/ronova.animation.json");

	@Override
	public class_2960 getModelResource(RonovaBossEntity animatable) {
		return GEO;
	}

	@Override
	public class_2960 getTextureResource(RonovaBossEntity animatable) {
		return TEXTURE;
	}

	@Override
	public class_2960 getAnimationResource(RonovaBossEntity animatable) {
		return ANIM;
	}
}
