/*
 * Runs Gasai Yuno's combat each tick. After the parent tick it calls KitEngine.tick and counts
 * down three cooldowns. Given a living target while method_24345 is false, she faces it and picks
 * the ultimate, special or normal attack by squared distance. Each move triggers its animation and
 * voice, plays a VFX clip and sets its cooldown. The effect itself is handed to KitEngine.run with
 * a static spec on the same tick the move is chosen.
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

public class GasaiYunoEntity extends AbstractWaifuEntity implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private int normalAttackCooldown = 0;
	/**
	 * The nonzero start values hold back the special and the ultimate after spawn; on use they
	 * reset to 240 and 720.
	 */
	private int specialSkillCooldown = 120;
	private int ultimateCooldown = 360;

	public GasaiYunoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		this.method_5665(class_2561.method_43470("§dGasai Yuno"));
		this.method_5880(true);
	}

	// === COMBAT AI ===

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Uses the same two-controller layout as FurinaEntity. attack_controller plays only when
		// triggerAnim names one of its keys, so attack, special and ultimate must stay registered.
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.gasai_yuno.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.gasai_yuno.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
				.triggerableAnim("work", WORK_ANIM)
				.triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.gasai_yuno.attack"))
				.triggerableAnim("special", RawAnimation.begin().thenPlay("animation.gasai_yuno.special"))
				.triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.gasai_yuno.ultimate")));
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
		this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
		this.field_6201.method_6277(4, new class_1394(this, 1.0));
		this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
		this.field_6201.method_6277(6, new class_1376(this));
		this.field_6185.method_6277(1, new class_1403(this));
		this.field_6185.method_6277(2, new class_1406(this));
		this.field_6185.method_6277(3, new class_1399(this));
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		// Runs before the target check, so it is reached every tick, including ticks with no
		// target.
		KitEngine.tick(this);
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		class_1309 target = method_5968();
		// No move is chosen without a living target or while method_24345 holds; the cooldowns
		// above still count down.
		if (target == null || !target.method_5805() || this.method_24345()) return;

		double distSq = this.method_5858(target);
		this.method_5988().method_6226(target, 30.0F, 30.0F);

		// Priority order on squared distance: ultimate within 10 blocks, special within 7, normal
		// within 4; no line-of-sight check is made here.
		if (ultimateCooldown <= 0 && distSq <= 100) {
			performUltimate();
		} else if (specialSkillCooldown <= 0 && distSq <= 49) {
			performSpecialSkill(target);
		} else if (normalAttackCooldown <= 0 && distSq <= 16) {
			performNormalAttack(target);
		}
	}


	// === MOVESET IMPLEMENTATION ===

	private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(9f).phys();
	/**
	 * The KIT_N spec and the other specs are static, built once and shared by every instance;
	 * their values are read by KitEngine.run.
	 */
	private void performNormalAttack(class_1309 target) {
		this.triggerAnim("attack_controller", "attack");
		playVoice("attack");
		normalAttackCooldown = 24;
		VfxNet.play(this, "gasai_yuno/normal");
		KitEngine.run(this, target, KIT_N);
	}

	private static final KitEngine.Spec KIT_E = KitEngine.spec().dmg(12f).fx(KitEngine.GLOW, 1, 200).fx(KitEngine.SLOW, 2, 60).self(KitEngine.SPEED, 2, 100);
	private void performSpecialSkill(class_1309 target) {
		this.triggerAnim("attack_controller", "special");
		playVoice("attack");
		notifySpecialUsed();
		// 240 is twice the starting 120, so the first special comes sooner than later ones.
		specialSkillCooldown = 240;
		VfxNet.play(this, "gasai_yuno/special");
		KitEngine.run(this, target, KIT_E);
	}

	private static final KitEngine.Spec KIT_U = KitEngine.ultimate(GasaiYunoEntity.class)
			.jumps(5, 8f, 12).fin(20f, 3.0);
	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
		playVoice("attack", true);
		notifyUltimateUsed();
		ultimateCooldown = 720;
		class_1309 owner = method_35057();
		if (owner instanceof class_1657 p)
			p.method_43496(class_2561.method_43471("message.solvolia.gasai_yuno.1"));
		VfxNet.play(this, "gasai_yuno/ultimate");
		// Reads method_5968() again, the same target the caller checked as living earlier in this
		// tick.
		KitEngine.run(this, method_5968(), KIT_U);
	}
}
