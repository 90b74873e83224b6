/*
 * Draws Robin through GeckoLib with RobinModel, adds the face layer and then the work-tool layer,
 * and uses a 0.5 shadow radius.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RobinEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RobinRenderer extends GeoEntityRenderer<RobinEntity> {
	public RobinRenderer(class_5617.class_5618 ctx) {
		super(ctx, new RobinModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(RobinEntity animatable) {
		// Returns true for every entity, with no condition checked.
		return true;
	}
}
