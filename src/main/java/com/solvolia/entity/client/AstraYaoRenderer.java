/*
 * Renders AstraYaoEntity via GeckoLib with AstraYaoModel plus face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AstraYaoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AstraYaoRenderer extends GeoEntityRenderer<AstraYaoEntity> {
	public AstraYaoRenderer(class_5617.class_5618 context) {
		super(context, new AstraYaoModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(AstraYaoEntity animatable) {
		// Always true, so the name-label check passes for every instance.
		return true;
	}
}
