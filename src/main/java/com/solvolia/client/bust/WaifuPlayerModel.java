/*
 * Poses a player-style model for waifu entities after the parent rig computes its normal
 * animation. Other entities keep the parent pose, singing waifus get a time-driven swaying pose,
 * and sitting waifus get fixed leg and arm angles. Both custom poses end by copying six edited
 * parts onto their paired parts, so those paired parts follow the new pose.
 */
package com.solvolia.client.bust;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;

/**
 * Player model rig with a tuned sitting pose and a singing pose for waifus.
 */
@SuppressWarnings("rawtypes")
public class WaifuPlayerModel<T extends class_1309> extends class_591<T> {
	/** Thigh pivot X. */
	private static final float HIP_PIVOT_X = 1.9F;
	/** Thigh pivot Y. */
	private static final float HIP_PIVOT_Y = 12.0F;
	private static final float LEGS_APART_X = 1.00F;
	private static final float LEGS_FORWARD = -1.48F;
	private static final float LEGS_APART_Y = 0.28F;
	private static final float LEGS_TILT_Z = 0.06F;
	private static final float ARMS_DOWN = -0.75F;
	private static final float ARMS_INWARD_Y = 0.12F;
	private static final float ARMS_RELAX_Z = 0.10F;

	public WaifuPlayerModel(class_630 root, boolean slim) {
		super(root, slim);
	}

	@Override
	public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The parent pose runs first so the overrides below replace only the angles they set;
		// anything left untouched keeps the parent's value.
		super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		if (!(entity instanceof AbstractWaifuEntity waifu)) {
			return;
		}
		boolean sitting = waifu.method_6172();

		// Hip pivots are set before the singing check, so a waifu that sits and sings still gets
		// the wider hip. Example: sitting gives 1.9 + 1.00 = 2.9, placing the thighs at x 2.9 and
		// -2.9, y 12; standing keeps 1.9.
		float hip = HIP_PIVOT_X + (sitting ? LEGS_APART_X : 0.0F);
		field_3397.method_2851(hip, HIP_PIVOT_Y, 0.0F);
		field_3392.method_2851(-hip, HIP_PIVOT_Y, 0.0F);

		// Singing wins over sitting: its pose is applied and the sitting angles are skipped.
		if (waifu.isSinging()) {
			applySingingPose(ageInTicks);
			return;
		}

		if (!sitting) {
			return;
		}

		waifu.markModelSitPose();
		// Zeroing all three angles of these two parts discards whatever the parent set, so they
		// stay still while seated.
		field_3391.field_3654 = 0.0F;
		field_3391.field_3675 = 0.0F;
		field_3391.field_3674 = 0.0F;
		field_3398.field_3654 = 0.0F;
		field_3398.field_3675 = 0.0F;
		field_3398.field_3674 = 0.0F;

		field_3397.field_3654 = LEGS_FORWARD;
		field_3392.field_3654 = LEGS_FORWARD;
		// Left and right values have opposite signs so the legs spread symmetrically.
		field_3397.field_3675 = LEGS_APART_Y;
		field_3392.field_3675 = -LEGS_APART_Y;
		field_3397.field_3674 = -LEGS_TILT_Z;
		field_3392.field_3674 = LEGS_TILT_Z;

		field_27433.field_3654 = ARMS_DOWN;
		field_3401.field_3654 = ARMS_DOWN;
		field_27433.field_3675 = -ARMS_INWARD_Y;
		field_3401.field_3675 = ARMS_INWARD_Y;
		field_27433.field_3674 = ARMS_RELAX_Z;
		field_3401.field_3674 = -ARMS_RELAX_Z;

		// The paired parts are copied only after every angle is final, or they would keep the
		// earlier angles.
		field_3394.method_17138(field_3398);
		field_3483.method_17138(field_3391);
		field_3484.method_17138(field_27433);
		field_3486.method_17138(field_3401);
		field_3482.method_17138(field_3397);
		field_3479.method_17138(field_3392);
	}

	private void applySingingPose(float ageInTicks) {
		// All motion derives from ageInTicks scaled by 0.12, with waves from method_15374 at 1x,
		// 1.5x and 2x that rate, so the pose changes smoothly over time without stored state.
		float t = ageInTicks * 0.12F;
		float sway = class_3532.method_15374(t);
		float bounce = class_3532.method_15374(t * 2.0F);
		float beat = class_3532.method_15374(t * 1.5F);

		field_3391.field_3654 = 0.02F + bounce * 0.015F;
		field_3391.field_3675 = sway * 0.07F;
		field_3391.field_3674 = sway * 0.035F;

		field_3398.field_3654 = -0.10F + bounce * 0.06F;
		field_3398.field_3675 = sway * 0.14F;
		field_3398.field_3674 = -sway * 0.05F;

		// The two arms get different fixed bases and separate waves, so this pose is not mirrored.
		field_27433.field_3654 = -1.95F + beat * 0.07F;
		field_27433.field_3675 = 0.55F;
		field_27433.field_3674 = -0.35F + beat * 0.03F;

		field_3401.field_3654 = -0.55F + class_3532.method_15374(t * 1.3F + 0.8F) * 0.18F;
		field_3401.field_3675 = -0.45F;
		field_3401.field_3674 = 0.65F + sway * 0.12F;

		// The legs shift in opposite directions by the same small beat amount.
		field_3397.field_3654 = beat * 0.02F;
		field_3392.field_3654 = -beat * 0.02F;
		field_3397.field_3675 = 0.06F;
		field_3392.field_3675 = -0.06F;
		field_3397.field_3674 = -0.055F;
		field_3392.field_3674 = 0.055F;

		field_3394.method_17138(field_3398);
		field_3483.method_17138(field_3391);
		field_3484.method_17138(field_27433);
		field_3486.method_17138(field_3401);
		field_3482.method_17138(field_3397);
		field_3479.method_17138(field_3392);
	}
}
