/*
 * Renders AsunaEntity via GeckoLib with AsunaModel and the face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AsunaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AsunaRenderer extends GeoEntityRenderer<AsunaEntity> {
	public AsunaRenderer(class_5617.class_5618 context) {
		super(context, new AsunaModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(AsunaEntity animatable) {
		// The label check is always true here.
		return true;
	}
}
