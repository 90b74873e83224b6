/*
 * Defines a companion mob that shares Asuna's goals, attribute values and update loop, except for
 * a shorter normal-attack range, and uses different KitEngine specs. Each update ticks KitEngine,
 * counts down three cooldowns and, with a live target, runs at most one action in the order
 * ultimate, special, normal. Every action triggers its animation on attack_controller, plays a
 * voice line and a VfxNet effect, then passes a static spec to KitEngine.run.
 */
package com.solvolia.entity;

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
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BayonettaEntity extends AbstractWaifuEntity implements GeoEntity {

	/**
	 * Created once per entity so that getAnimatableInstanceCache always returns the same cache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Each cooldown counts calls to method_6007, so the special first becomes ready after 120
	 * calls and the ultimate after 360.
	 */
	private int normalAttackCooldown = 0;
	private int specialSkillCooldown = 120;
	private int ultimateCooldown = 360;

	public BayonettaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		// §0 is the formatting code that colors the name.
		this.method_5665(class_2561.method_43470("§0Bayonetta"));
		this.method_5880(true);
	}

	@Override
	public void registerControllers(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			// Being carried takes precedence over the walk and idle loops.
			if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.bayonetta.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.bayonetta.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

		// This controller only plays on a trigger, and each perform method names its key here.
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
				.triggerableAnim("work", WORK_ANIM)
				.triggerableAnim("attack", RawAnimation.begin()
						.thenPlay("animation.bayonetta.attack"))
				.triggerableAnim("special", RawAnimation.begin()
						.thenPlay("animation.bayonetta.special"))
				.triggerableAnim("ultimate", RawAnimation.begin()
						.thenPlay("animation.bayonetta.ultimate")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	public static class_5132.class_5133 createAttributes() {
		// These values match AsunaEntity's exactly.
		return class_1308.method_26828()
				.method_26868(class_5134.field_23716, 110.0D)      // very tanky
				.method_26868(class_5134.field_23719, 0.36D)       // moderate speed
				.method_26868(class_5134.field_23721, 9.0D)        // good damage
				.method_26868(class_5134.field_23724, 5.0D)
				.method_26868(class_5134.field_23717, 32.0D);
	}

	@Override
	protected void method_5959() {
		// The first argument sets each goal's priority within its selector.
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6201.method_6277(2, new class_1386(this));
		this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
		this.field_6201.method_6277(4, new class_1394(this, 1.0D));
		this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
		this.field_6201.method_6277(6, new class_1376(this));
		this.field_6185.method_6277(1, new class_1403(this));
		this.field_6185.method_6277(2, new class_1406(this));
		this.field_6185.method_6277(3, new class_1399(this));
		// The predicate narrows class_1308 targets to those that are also class_1569.
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
				entity -> entity instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		// KitEngine is ticked before the target check, on every call.
		com.solvolia.entity.kit.KitEngine.tick(this);
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		class_1309 target = this.method_5968();
		// The cooldowns have already been decremented, so they count down even without a target.
		if (target == null || !target.method_5805() || method_24345()) return;

		double distSq = this.method_5858(target);
		this.method_5988().method_6226(target, 30, 30);

		// The normal attack needs distSq of 16 or less (range 4), tighter than the 49 (range 7)
		// used by the other two. At distSq 20 with only the normal attack ready, nothing fires
		// this call.
		if (ultimateCooldown <= 0 && distSq <= 49) performUltimate();
		else if (specialSkillCooldown <= 0 && distSq <= 49) performSpecialSkill(target);
		else if (normalAttackCooldown <= 0 && distSq <= 16) performNormalAttack(target);
	}

	// Normal attack kit
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
			com.solvolia.entity.kit.KitEngine.spec().dmg(5f).phys().hits(2, 4).fin(4f, 0);
	// Special skill kit: area hit with slow
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
			com.solvolia.entity.kit.KitEngine.spec().areaT(3.0).dmg(20f).fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 80);
	// Ultimate kit: zone with weakness, heals the owner
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
			com.solvolia.entity.kit.KitEngine.ultimate(BayonettaEntity.class).zone(9.0, 60, 5, 4f)
					.fx(com.solvolia.entity.kit.KitEngine.WEAK, 2, 60).healOwner(15f);

	/**
	 * Fires only from method_6007, after the ultimate and special were not chosen this call.
	 */
	private void performNormalAttack(class_1309 target) {
		this.triggerAnim("attack_controller", "attack");
		this.playVoice("attack");
		normalAttackCooldown = 24;
		com.solvolia.vfx.VfxNet.play(this, "bayonetta/normal");
		com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
	}

	private void performSpecialSkill(class_1309 target) {
		this.triggerAnim("attack_controller", "special");
		this.playVoice("attack");
		this.notifySpecialUsed();
		// 240 is double the 120 start value.
		specialSkillCooldown = 240;
		com.solvolia.vfx.VfxNet.play(this, "bayonetta/special");
		com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
	}

	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
		this.playVoice("attack", true);
		this.notifyUltimateUsed();
		// The first ultimate comes after 360 calls, and each later one after 720.
		ultimateCooldown = 720;
		class_1309 owner = this.method_35057();
		// The owner is messaged only when it is a class_1657, and the rest of the ultimate runs
		// either way.
		if (owner instanceof class_1657 p)
			p.method_43496(class_2561.method_43471("message.solvolia.bayonetta.1"));
		com.solvolia.vfx.VfxNet.play(this, "bayonetta/ultimate");
		// Passes the current method_5968 result rather than the target checked in method_6007.
		com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
	}

}
