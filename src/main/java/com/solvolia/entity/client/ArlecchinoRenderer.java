/*
 * Renders ArlecchinoEntity via GeckoLib with ArlecchinoModel and the face and work-tool layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ArlecchinoEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ArlecchinoRenderer extends GeoEntityRenderer<ArlecchinoEntity> {
	public ArlecchinoRenderer(class_5617.class_5618 context) {
		super(context, new ArlecchinoModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(ArlecchinoEntity animatable) {
		// Returns true unconditionally, so the label check always passes.
		return true;
	}
}
