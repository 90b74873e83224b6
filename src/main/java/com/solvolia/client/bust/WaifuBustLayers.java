package com.solvolia.client.bust;

import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;

/**
 * Capas de modelo de jugador con busto: la malla de jugador más un tubo "breasts" colgado
 * del cuerpo, en una hoja de 64x128.
 */
public final class WaifuBustLayers {
	/** Depth and height of the tube, in pixels; it is always 8 wide. */
	public static final float TUBE_SIZE = 3.0F;
	public static final float BIG_SIZE = 4.0F;
	public static final float SMALL_SIZE = 2.0F;

	public static final class_5601 TUBE = layer("tube");
	public static final class_5601 TUBE_BIG = layer("tube_big");
	public static final class_5601 SLIM_128 = layer("slim_128");
	public static final class_5601 PROMEIA = layer("promeia");
	public static final class_5601 MEGUMIN = layer("megumin");

	private static final int SHEET_WIDTH = 64;
	private static final int SHEET_HEIGHT = 128;

	private WaifuBustLayers() {
	}

	/** Wide arms, tube of 3. */
	public static class_5607 create() {
		return build(false, TUBE_SIZE);
	}

	/** Wide arms, tube of 4. */
	public static class_5607 createBig() {
		return build(false, BIG_SIZE);
	}

	/** Slim arms, tube of 3. */
	public static class_5607 createSlim128() {
		return build(true, TUBE_SIZE);
	}

	/** Slim arms, tube of 4. */
	public static class_5607 createPromeia() {
		return build(true, BIG_SIZE);
	}

	/** Slim arms, tube of 2. */
	public static class_5607 createMegumin() {
		return build(true, SMALL_SIZE);
	}

	private static class_5601 layer(String name) {
		return new class_5601(class_2960.method_60655("solvolia", "waifu_bust"), name);
	}

	private static class_5607 build(boolean slim, float size) {
		class_5609 mesh = class_591.method_32028(class_5605.field_27715, slim);
		class_5610 body = mesh.method_32111().method_32116("body");
		// Pitched 45° about (0, 3.79, -2) on the body. The tube's UV block is 2 * size rows
		// high and sits at the bottom of the sheet, so a tube of 3 starts at row 121.
		body.method_32117("breasts", class_5606.method_32108()
				.method_32101(0, SHEET_HEIGHT - (int) (2 * size))
				.method_32097(-4.0F, -size / 2.0F, -size / 2.0F, 8.0F, size, size),
				class_5603.method_32091(0.0F, 3.79F, -2.0F, 0.7853982F, 0.0F, 0.0F));
		return class_5607.method_32110(mesh, SHEET_WIDTH, SHEET_HEIGHT);
	}
}
