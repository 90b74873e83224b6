package com.solvolia.entity.client;

import com.solvolia.entity.RonovaBossEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Ronova boss, drawn {@link #SCALE} times larger
 * with a bigger shadow.
 */
public class RonovaBossRenderer extends GeoEntityRenderer<RonovaBossEntity> {
	public static final float SCALE = 1.3f;

	public RonovaBossRenderer(class_5617.class_5618 ctx) {
		super(ctx, new RonovaBossModel());
		// Scales the whole model by 1.3. The 0.7 shadow below grows to match.
		this.withScale(SCALE);
		// Unlike the other renderers, only the face layer is added, with no work-tool layer.
		this.addRenderLayer(new WaifuFaceLayer<>(this));
		this.field_4673 = 0.7f;
	}
}
