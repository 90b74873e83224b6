/*
 * Defines a combat entity whose per-tick update (method_6007) counts down three attack cooldowns
 * and, while it has a living target and method_24345 is false, fires at most one attack per call.
 * Attacks are chosen by priority: ultimate, then special, then normal, each gated by its own
 * cooldown and a squared-distance limit. Each attack triggers a one-shot animation on
 * attack_controller, plays a voice line and a VFX, resets its cooldown, and hands the hit itself
 * to KitEngine with one of three static specs. GeckoLib drives the looping movement animation
 * through a separate controller.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1386;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1403;
import net.minecraft.class_1406;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ada Wong.
 *
 * Cada ataque es una combinación de primitivas y efectos del KitEngine
 * ({@link #KIT_N}/{@link #KIT_E}/{@link #KIT_U}); la elección del ataque según
 * distancia y cooldowns queda aquí.
 */
public class AdaWongEntity extends AbstractWaifuEntity implements GeoEntity {

	/**
	 * Per-instance GeckoLib animation state, handed back unchanged by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Each cooldown drops by one per method_6007 call. The normal attack is ready at once, but the
	 * special waits 120 calls and the ultimate 360 calls after construction.
	 */
	private int normalAttackCooldown = 0;
	private int specialSkillCooldown = 120;
	private int ultimateCooldown = 360;

	public AdaWongEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		this.method_5665(class_2561.method_43470("§cAda Wong"));
		this.method_5880(true);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Checks run in order, so the carried pose overrides walking; otherwise the controller
		// loops walk while moving and idle while standing still.
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			if (isCarried()) {
				return state.setAndContinue(CARRIED_ANIM);
			} else if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ada_wong.walk"));
			} else {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ada_wong.idle"));
			}
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

		// The state handler always returns STOP, so this controller only plays when triggerAnim
		// names one of these keys; the keys must match the strings passed in the perform methods
		// below.
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
			.triggerableAnim("work", WORK_ANIM)
			.triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ada_wong.attack"))
			.triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ada_wong.special"))
			.triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ada_wong.ultimate")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1308.method_26828()
			.method_26868(class_5134.field_23716, 110.0)
			.method_26868(class_5134.field_23719, 0.36)
			.method_26868(class_5134.field_23721, 9.0)
			.method_26868(class_5134.field_23724, 5.0)
			.method_26868(class_5134.field_23717, 32.0);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6201.method_6277(2, new class_1386(this));
		this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
		this.field_6201.method_6277(4, new class_1394(this, 1.0));
		this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
		this.field_6201.method_6277(6, new class_1376(this));

		this.field_6185.method_6277(1, new class_1403(this));
		this.field_6185.method_6277(2, new class_1406(this));
		this.field_6185.method_6277(3, new class_1399(this));
		// This last target entry only accepts class_1308 instances that are also class_1569, as
		// the lambda tests.
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
				(e) -> e instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		KitEngine.tick(this);

		// Cooldowns are decremented before selection, so one that reaches zero on this call can
		// fire on the same call.
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		class_1309 target = this.method_5968();
		if (target != null && target.method_5805() && !this.method_24345()) {
			double distSq = this.method_5858(target);
			this.method_5988().method_6226(target, 30.0f, 30.0f);

			// The branches are exclusive and checked in priority order. The squared thresholds
			// 100, 144 and 400 are radii of 10, 12 and 20. Example: a target at 11 blocks gives
			// distSq 121, which is too far for the ultimate, so the special fires if ready; a
			// normal attack must wait for a later call even if it is ready.
			if (ultimateCooldown <= 0 && distSq <= 100.0) {
				performUltimate();
			} else if (specialSkillCooldown <= 0 && distSq <= 144.0) {
				performSpecialSkill(target);
			} else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
				performNormalAttack(target);
			}
		}
	}

	// Especificaciones del kit de Ada.
	private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(8f);
	/**
	 * The special pulls, deals 12 damage and applies SLOW with the values 3 and 50, then ends with
	 * clear(), as KitEngine defines these steps.
	 */
	private static final KitEngine.Spec KIT_E = KitEngine.spec().pull(1.2).dmg(12f)
			.fx(KitEngine.SLOW, 3, 50).clear();
	private static final KitEngine.Spec KIT_U = KitEngine.ultimate(AdaWongEntity.class)
			.jumps(3, 10f, 20).owner(KitEngine.SPEED, 2, 200);

	private void performNormalAttack(class_1309 target) {
		this.triggerAnim("attack_controller", "attack");
			this.playVoice("attack");
		// A 20-call reset limits the normal shot to one per 20 updates.
		this.normalAttackCooldown = 20;
		VfxNet.play(this, "ada_wong/normal");
		KitEngine.run(this, target, KIT_N);
	}

	private void performSpecialSkill(class_1309 target) {
		this.triggerAnim("attack_controller", "special");
			this.playVoice("attack");
		this.notifySpecialUsed();
		// After the first use, the special resets to 240, twice its 120-call start value.
		this.specialSkillCooldown = 240;
		VfxNet.play(this, "ada_wong/special");
		KitEngine.run(this, target, KIT_E);
	}

	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
			this.playVoice("attack", true);
		this.notifyUltimateUsed();
		// The 720 reset likewise doubles the initial 360.
		this.ultimateCooldown = 720;

		class_1309 owner = this.method_35057();
		// The message is sent only when method_35057 returns a class_1657. Any other owner, or
		// null, skips it.
		if (owner instanceof class_1657 player) {
			player.method_43496(class_2561.method_43471("message.solvolia.ada_wong.1"));
		}

		VfxNet.play(this, "ada_wong/ultimate");
		// The target is read again here rather than passed in. The caller already checked it is
		// non-null and alive on this same call.
		KitEngine.run(this, this.method_5968(), KIT_U);
	}
}
