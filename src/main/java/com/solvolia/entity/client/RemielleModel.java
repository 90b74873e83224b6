/*
 * Poses a player-based model with two wing parts attached to its body bone. createBodyLayer starts
 * from the player layout, adds a tilted breasts box and two wings under body, and returns the mesh
 * with a 64×128 texture. The constructor then finds the wings by those same child names. Each
 * frame, method_17087 lets the superclass pose the player first. It then overwrites both wings' Z
 * and X rotations from ageInTicks, using the ground or air constants according to method_24828.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.WaifuBustPlayerModel;
import com.solvolia.entity.RemielleEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;

/**
 * Player-shaped model for Remielle with two wing bones attached to the body.
 *
 * On the ground the wings rest slightly open and sway gently, with a small
 * bob while walking. Airborne, they open wider and beat faster.
 */
public class RemielleModel extends WaifuBustPlayerModel<RemielleEntity> {

	public static final class_5601 LAYER_LOCATION =
		new class_5601(class_2960.method_60655("solvolia", "remielle"), "main");

	/** Grounded: slight opening, gentle sway. */
	private static final float IDLE_OPEN = 0.07f;
	private static final float IDLE_AMP = 0.05f;
	/**
	 * Speeds are radians per tick of ageInTicks, so one full 2π cycle lasts about 114 ticks on the
	 * ground.
	 */
	private static final float IDLE_SPEED = 0.055f;
	/** Airborne: wide open, large-amplitude beat. */
	private static final float AIR_OPEN = 0.34f;
	/**
	 * In the air the angle swings 0.34 ± 0.30, so it stays between 0.04 and 0.64 radians and never
	 * crosses to the other side.
	 */
	private static final float AIR_AMP = 0.30f;
	/**
	 * At 0.45 radians per tick, one beat lasts about 14 ticks.
	 */
	private static final float AIR_SPEED = 0.45f;

	private final class_630 wingLeft;
	private final class_630 wingRight;

	public RemielleModel(class_630 root) {
		super(root, true, 3.0f);
		// The wings are looked up by name, so these names must match the children that
		// createBodyLayer adds under body.
		class_630 body = root.method_32086("body");
		this.wingLeft = body.method_32086("wing_left");
		this.wingRight = body.method_32086("wing_right");
	}

	@Override
	public void method_17087(RemielleEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
							 float netHeadYaw, float headPitch) {
		// The base pose runs first and the wings are set afterwards, so the superclass cannot
		// overwrite them; as children of body, the wings still follow its movement.
		super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		boolean airborne = !entity.method_24828();
		float open = airborne ? AIR_OPEN : IDLE_OPEN;
		float amp = airborne ? AIR_AMP : IDLE_AMP;
		float speed = airborne ? AIR_SPEED : IDLE_SPEED;

		// Wing beat around Z, mirrored between the two wings.
		float flap = open + class_3532.method_15362(ageInTicks * speed) * amp;
		// Grounded example: at ageInTicks 0, flap = 0.07 + cos(0) × 0.05 = 0.12. The walking bob
		// then adds at most ±0.05 scaled by limbSwingAmount, which is zero when standing still.
		if (!airborne) {
			flap += class_3532.method_15374(limbSwing * 0.5f) * 0.05f * limbSwingAmount;
		}
		// Opposite signs mirror the beat so both wings open outward by the same angle. Their rest
		// rotation in createBodyLayer is zero, so assigning the full angle here loses nothing.
		this.wingLeft.field_3674 = -flap;
		this.wingRight.field_3674 = flap;

		// Small forward/back sweep, a quarter cycle out of phase with the beat.
		float sweep = class_3532.method_15362(ageInTicks * speed + 1.5707963F) * (airborne ? 0.16f : 0.04f);
		// cos(t + π/2) equals −sin(t), so the sweep peaks as the beat passes its midpoint. Both
		// wings get the same X angle, at most 0.16 radians in the air and 0.04 on the ground.
		this.wingLeft.field_3654 = sweep;
		this.wingRight.field_3654 = sweep;
	}

	public static class_5607 createBodyLayer() {
		// Starts from the player mesh and attaches the extra parts to its existing body child, so
		// they move with the torso.
		class_5609 mesh = class_591.method_32028(class_5605.field_27715, true);
		class_5610 root = mesh.method_32111();

		class_5610 body = root.method_32116("body");

		// An 8×3×3 box around its pivot at (0, 3.79, −2), tilted 0.7853982 radians (45°) about X.
		// Its UV block starts at (0, 121) and spans 2×(3+8) = 22 columns and 3+3 = 6 rows, ending
		// at row 127 inside the 128-high texture.
		body.method_32117("breasts",
			class_5606.method_32108()
				.method_32101(0, 121)
				.method_32097(-4.0F, -1.5F, -1.5F, 8.0F, 3.0F, 3.0F),
			class_5603.method_32091(0.0F, 3.79F, -2.0F, 0.7853982F, 0.0F, 0.0F));

		// Wing built from small cubes and flat planes (one size of 0), pivoted on the back.
		body.method_32117("wing_left", class_5606.method_32108()
			.method_32101(13, 74).method_32097(-0.5F, -1.0F, -1.0F, 1.0F, 2.0F, 2.0F)
			.method_32101(15, 75).method_32097(-0.5F, -1.0F, 1.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(13, 74).method_32097(8.5F, -3.0F, 1.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(13, 73).method_32097(10.5F, -3.0F, -1.0F, 1.0F, 1.0F, 2.0F)
			.method_32101(16, 74).method_32097(11.5F, -2.0F, -1.0F, 1.0F, 9.0F, 0.0F)
			.method_32101(16, 74).method_32097(10.5F, -2.0F, 1.0F, 1.0F, 5.0F, 0.0F)
			.method_32101(14, 75).method_32097(8.5F, -2.0F, 2.0F, 2.0F, 4.0F, 0.0F)
			.method_32101(12, 75).method_32097(4.5F, -1.0F, 3.0F, 4.0F, 2.0F, 0.0F)
			.method_32101(11, 75).method_32097(1.5F, 0.0F, 3.0F, 3.0F, 1.0F, 0.0F)
			.method_32101(14, 75).method_32097(-0.5F, 0.0F, 2.0F, 2.0F, 1.0F, 0.0F)
			.method_32101(59, 73).method_32097(12.5F, -2.0F, -3.0F, 0.0F, 13.0F, 2.0F)
			.method_32101(14, 73).method_32097(11.5F, -2.0F, -1.0F, 0.0F, 7.0F, 2.0F)
			.method_32101(16, 73).method_32097(10.5F, -2.0F, 1.0F, 0.0F, 4.0F, 1.0F)
			.method_32101(19, 75).method_32097(8.5F, -1.0F, 2.0F, 0.0F, 2.0F, 1.0F)
			.method_32101(3, 1).method_32097(1.5F, 0.0F, 2.0F, 0.0F, 1.0F, 1.0F)
			.method_32101(3, 1).method_32097(-0.5F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F)
			.method_32101(13, 73).method_32097(11.5F, -3.0F, -3.0F, 1.0F, 1.0F, 2.0F)
			.method_32101(14, 74).method_32097(3.5F, -2.0F, 2.0F, 1.0F, 2.0F, 1.0F)
			.method_32101(13, 74).method_32097(1.5F, -1.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(13, 74).method_32097(4.5F, -2.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(13, 74).method_32097(6.5F, -2.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			, class_5603.method_32091(1.5F, 7.0F, 3.0F, 0f, 0f, 0f));

		// Right wing, extending toward -x.
		body.method_32117("wing_right", class_5606.method_32108()
			.method_32101(13, 74).method_32097(-0.5F, -1.0F, -1.0F, 1.0F, 2.0F, 2.0F)
			.method_32101(10, 75).method_32097(-1.5F, -1.0F, 1.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(15, 75).method_32097(-10.5F, -3.0F, 1.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(13, 73).method_32097(-11.5F, -3.0F, -1.0F, 1.0F, 1.0F, 2.0F)
			.method_32101(13, 73).method_32097(-12.5F, -3.0F, -3.0F, 1.0F, 1.0F, 2.0F)
			.method_32101(16, 74).method_32097(-12.5F, -2.0F, -1.0F, 1.0F, 9.0F, 0.0F)
			.method_32101(16, 74).method_32097(-11.5F, -2.0F, 1.0F, 1.0F, 5.0F, 0.0F)
			.method_32101(55, 79).method_32097(-10.5F, -2.0F, 2.0F, 2.0F, 4.0F, 0.0F)
			.method_32101(51, 75).method_32097(-8.5F, -1.0F, 3.0F, 4.0F, 2.0F, 0.0F)
			.method_32101(13, 75).method_32097(-4.5F, 0.0F, 3.0F, 3.0F, 1.0F, 0.0F)
			.method_32101(33, 84).method_32097(-1.5F, 0.0F, 2.0F, 2.0F, 1.0F, 0.0F)
			.method_32101(14, 75).method_32097(-1.5F, 0.0F, 2.0F, 2.0F, 1.0F, 0.0F)
			.method_32101(59, 73).method_32097(-12.5F, -2.0F, -3.0F, 0.0F, 13.0F, 2.0F)
			.method_32101(14, 73).method_32097(-11.5F, -2.0F, -1.0F, 0.0F, 7.0F, 2.0F)
			.method_32101(16, 73).method_32097(-10.5F, -2.0F, 1.0F, 0.0F, 4.0F, 1.0F)
			.method_32101(16, 74).method_32097(-8.5F, -1.0F, 2.0F, 0.0F, 2.0F, 1.0F)
			.method_32101(3, 1).method_32097(-1.5F, 0.0F, 2.0F, 0.0F, 1.0F, 1.0F)
			.method_32101(3, 1).method_32097(0.5F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F)
			.method_32101(14, 74).method_32097(-4.5F, -2.0F, 2.0F, 1.0F, 2.0F, 1.0F)
			.method_32101(15, 75).method_32097(-3.5F, -1.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(15, 75).method_32097(-6.5F, -2.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			.method_32101(12, 76).method_32097(-8.5F, -2.0F, 2.0F, 2.0F, 1.0F, 1.0F)
			, class_5603.method_32091(-1.5F, 7.0F, 3.0F, 0f, 0f, 0f));

		// The texture is 64 wide by 128 tall, and every UV block above must fit inside it; for
		// example, the (59, 73) wing plane, sized 0×13×2, uses columns 59 to 63.
		return class_5607.method_32110(mesh, 64, 128);
	}

	@Override
	public void method_2819(class_1297 entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Any entity other than a RemielleEntity fails this cast with a ClassCastException; the
		// method only routes the general entity signature to the typed pose method.
		this.method_17087((RemielleEntity) entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}
}
