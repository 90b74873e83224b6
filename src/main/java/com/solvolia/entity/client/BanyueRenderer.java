/*
 * Renders BanyueEntity via GeckoLib with BanyueModel plus face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.BanyueEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BanyueRenderer extends GeoEntityRenderer<BanyueEntity> {
	public BanyueRenderer(class_5617.class_5618 context) {
		super(context, new BanyueModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(BanyueEntity animatable) {
		// Always true, so the name label is never suppressed.
		return true;
	}
}
