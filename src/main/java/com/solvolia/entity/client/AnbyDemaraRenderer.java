/*
 * Draws AnbyDemaraEntity through GeckoLib using AnbyDemaraModel, with face and work-tool layers
 * stacked on the base model.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AnbyDemaraEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AnbyDemaraRenderer extends GeoEntityRenderer<AnbyDemaraEntity> {
	public AnbyDemaraRenderer(class_5617.class_5618 context) {
		super(context, new AnbyDemaraModel());
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.addRenderLayer(new WaifuWorkToolLayer<>(this));
		// Shadow radius of half a block.
		this.field_4673 = 0.5f;
	}

	@Override
	public boolean method_3921(AnbyDemaraEntity animatable) {
		// Always true, so the name-label check passes for every instance.
		return true;
	}
}
