/*
 * Renders AntonEntity via GeckoLib with AntonModel plus face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AntonEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AntonRenderer extends GeoEntityRenderer<AntonEntity> {
	public AntonRenderer(class_5617.class_5618 context) {
		super(context, new AntonModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(AntonEntity animatable) {
		// The name-label check is always true for this entity.
		return true;
	}
}
