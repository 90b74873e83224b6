/*
 * Defines a melee companion mob whose update method counts down three cooldowns. When it has a
 * live target in range, that method fires at most one of an ultimate, a special skill or a normal
 * attack, preferring them in that order. Each attack triggers a named animation on the second
 * GeckoLib controller, plays a voice line and a VfxNet effect, and hands the hit itself to
 * KitEngine with one of three static specs. The cooldown fields are read by the update method and
 * reset by the perform methods, which ties their values to how often each attack can fire.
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

public class AsunaEntity extends AbstractWaifuEntity implements GeoEntity {

	/**
	 * GeckoLib expects getAnimatableInstanceCache to return this same instance on every call, so
	 * it is created once per entity.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Cooldowns drop by one per method_6007 call. The start values 0, 120 and 360 make the normal
	 * attack ready at once, the special after 120 calls and the ultimate after 360.
	 */
	private int normalAttackCooldown = 0;
	private int specialSkillCooldown = 120;
	private int ultimateCooldown = 360;

	public AsunaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		// The § prefix is a formatting code that colors the shown name.
		this.method_5665(class_2561.method_43470("§fAsuna"));
		this.method_5880(true);
	}

	@Override
	public void registerControllers(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar controllers) {
		// Uses a transition length of 5. The carried check comes first, so a carried entity never
		// shows the walk or idle loop.
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.asuna.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.asuna.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

		// The default handler always returns STOP, so this controller plays only when triggerAnim
		// names one of these four keys. The key strings must match the ones the perform methods
		// pass.
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
				.triggerableAnim("work", WORK_ANIM)
				.triggerableAnim("attack", RawAnimation.begin()
						.thenPlay("animation.asuna.attack"))
				.triggerableAnim("special", RawAnimation.begin()
						.thenPlay("animation.asuna.special"))
				.triggerableAnim("ultimate", RawAnimation.begin()
						.thenPlay("animation.asuna.ultimate")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	/**
	 * These five attribute values are identical to BayonettaEntity's.
	 */
	public static class_5132.class_5133 createAttributes() {
		return class_1308.method_26828()
				.method_26868(class_5134.field_23716, 110.0D)      // very tanky
				.method_26868(class_5134.field_23719, 0.36D)       // moderate speed
				.method_26868(class_5134.field_23721, 9.0D)        // good damage
				.method_26868(class_5134.field_23724, 5.0D)
				.method_26868(class_5134.field_23717, 32.0D);
	}

	@Override
	protected void method_5959() {
		// The first argument is each goal's priority within its selector.
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6201.method_6277(2, new class_1386(this));
		this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
		this.field_6201.method_6277(4, new class_1394(this, 1.0D));
		this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
		this.field_6201.method_6277(6, new class_1376(this));
		this.field_6185.method_6277(1, new class_1403(this));
		this.field_6185.method_6277(2, new class_1406(this));
		this.field_6185.method_6277(3, new class_1399(this));
		// Only class_1308 instances that are also class_1569 pass this predicate.
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
				entity -> entity instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		// Runs before the target check, so KitEngine is ticked even when there is no target.
		com.solvolia.entity.kit.KitEngine.tick(this);
		// The countdowns happen before the early return, so cooldowns keep running while there is
		// no target.
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		class_1309 target = this.method_5968();
		if (target == null || !target.method_5805() || method_24345()) return;

		// distSq is compared against squares, so 49 allows a range of 7 and 25 a range of 5.
		double distSq = this.method_5858(target);
		this.method_5988().method_6226(target, 30, 30);

		// At most one action fires per call. The ultimate and special share the 49 limit, so if
		// both are ready and in range the ultimate wins and the special waits. For example, at
		// distSq 20 with all three ready, only the ultimate runs, and the normal attack needs a
		// later call.
		if (ultimateCooldown <= 0 && distSq <= 49) performUltimate();
		else if (specialSkillCooldown <= 0 && distSq <= 49) performSpecialSkill(target);
		else if (normalAttackCooldown <= 0 && distSq <= 25) performNormalAttack(target);
	}

	// Normal attack kit
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
			com.solvolia.entity.kit.KitEngine.spec().dmg(8f).phys().lunge(0.6);
	// Special skill kit
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
			com.solvolia.entity.kit.KitEngine.spec().dmg(4f).phys().hits(5, 3);
	// Ultimate kit
	private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
			com.solvolia.entity.kit.KitEngine.ultimate(AsunaEntity.class).dmg(4f).phys().hits(11, 3)
					.fin(14f, 0).self(com.solvolia.entity.kit.KitEngine.RES, 4, 50);

	private void performNormalAttack(class_1309 target) {
		this.triggerAnim("attack_controller", "attack");
		this.playVoice("attack");
		// The next normal attack is 24 calls away.
		normalAttackCooldown = 24;
		com.solvolia.vfx.VfxNet.play(this, "asuna/normal");
		com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
	}

	private void performSpecialSkill(class_1309 target) {
		this.triggerAnim("attack_controller", "special");
		this.playVoice("attack");
		this.notifySpecialUsed();
		specialSkillCooldown = 240;
		com.solvolia.vfx.VfxNet.play(this, "asuna/special");
		com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
	}

	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
		this.playVoice("attack", true);
		this.notifyUltimateUsed();
		// 720 is twice the 360 start value, so each later ultimate comes less often than the
		// first.
		ultimateCooldown = 720;
		class_1309 owner = this.method_35057();
		if (owner instanceof class_1657 p)
			p.method_43496(class_2561.method_43471("message.solvolia.asuna.1"));
		com.solvolia.vfx.VfxNet.play(this, "asuna/ultimate");
		// The target is read again from method_5968 here instead of being passed in as a
		// parameter.
		com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
	}

}
