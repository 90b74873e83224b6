/*
 * Defines a companion mob that applies damage, status effects, particles and sounds directly in
 * its own attack methods rather than through KitEngine. Each update counts down three cooldowns
 * and, with a live target, picks at most one action: an ultimate within range 8, a special within
 * 6 or a normal attack within 4. The ultimate strikes every class_1309 in a box around this entity
 * that canHarm accepts, not just the target. It also gives the owner an effect when the owner is a
 * class_1657.
 */
package com.solvolia.entity;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BanyueEntity extends AbstractWaifuEntity implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Same start values as the sibling entities: the normal attack is ready at once, the special
	 * after 120 calls and the ultimate after 360.
	 */
	private int normalAttackCooldown = 0;
	private int specialSkillCooldown = 120;
	private int ultimateCooldown = 360;

	public BanyueEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		// The §6 prefix sets the name's color.
		this.method_5665(class_2561.method_43470("§6Banyue"));
		this.method_5880(true);
	}

	@Override
	public void registerControllers(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			// The carried state is checked ahead of movement, so it overrides both the walk and
			// idle loops.
			if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.banyue.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.banyue.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

		// These trigger keys must match the strings that the perform methods pass to triggerAnim.
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
				.triggerableAnim("work", WORK_ANIM)
				.triggerableAnim("attack", RawAnimation.begin()
						.thenPlay("animation.banyue.attack"))
				.triggerableAnim("special", RawAnimation.begin()
						.thenPlay("animation.banyue.special"))
				.triggerableAnim("ultimate", RawAnimation.begin()
						.thenPlay("animation.banyue.ultimate")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	public static class_5132.class_5133 createAttributes() {
		// Compared with AsunaEntity, three of these values are higher, the second is lower at
		// 0.30, and the last is equal.
		return class_1308.method_26828()
				.method_26868(class_5134.field_23716, 116.0D)      // very tanky
				.method_26868(class_5134.field_23719, 0.30D)
				.method_26868(class_5134.field_23721, 10.0D)       // strong damage
				.method_26868(class_5134.field_23724, 6.0D)
				.method_26868(class_5134.field_23717, 32.0D);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6201.method_6277(2, new class_1386(this));
		this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
		this.field_6201.method_6277(4, new class_1394(this, 1.0D));
		this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
		this.field_6201.method_6277(6, new class_1376(this));
		this.field_6185.method_6277(1, new class_1403(this));
		this.field_6185.method_6277(2, new class_1406(this));
		this.field_6185.method_6277(3, new class_1399(this));
		// Only class_1308 instances that are also class_1569 qualify as targets here.
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
				entity -> entity instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		// There is no KitEngine tick here, because every effect is applied inside the perform
		// methods themselves.
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		class_1309 target = this.method_5968();
		// This return comes after the countdowns, so cooldowns keep running with no target.
		if (target == null || !target.method_5805() || method_24345()) return;

		double distSq = this.method_5858(target);
		this.method_5988().method_6226(target, 30, 30);

		// The ranges widen with power: 64, 36 and 16 are the squares of 8, 6 and 4. At distSq 10
		// with special and normal ready but not the ultimate, the special fires and the normal
		// waits for a later call.
		if (ultimateCooldown <= 0 && distSq <= 64) performUltimate();
		else if (specialSkillCooldown <= 0 && distSq <= 36) performSpecialSkill(target);
		else if (normalAttackCooldown <= 0 && distSq <= 16) performNormalAttack(target);
	}

	private void performNormalAttack(class_1309 target) {
		this.triggerAnim("attack_controller", "attack");
		normalAttackCooldown = 22;
		// method_6121 runs with the target before the visuals, so the particles appear at the
		// target after the hit.
		this.method_6121(target);
		// Particles spawn only when the level is a class_3218, while the sound call below runs on
		// any level.
		if (this.method_37908() instanceof class_3218 sl)
			sl.method_14199(class_2398.field_11237, target.method_23317(), target.method_23318()+1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0F, 1.2F);
	}

	private void performSpecialSkill(class_1309 target) {
		this.triggerAnim("attack_controller", "special");
		specialSkillCooldown = 260;
		// Applies 15 damage directly through method_5643, using a source built from this entity
		// instead of method_6121.
		target.method_5643(this.method_48923().method_48812(this), 15.0F);
		// The effect is added whatever method_5643 returned, because that result is ignored.
		target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
		if (this.method_37908() instanceof class_3218 sl)
			sl.method_14199(class_2398.field_11237, target.method_23317(), target.method_23318()+1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
	}

	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
		// The next ultimate is 750 calls away.
		ultimateCooldown = 750;
		class_1309 owner = this.method_35057();
		if (owner instanceof class_1657 p) {
			p.method_43496(class_2561.method_43471("message.solvolia.banyue.1"));
			// The owner gets this effect only in the class_1657 branch, alongside the message.
			owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
		}
		// The box is this entity's bounding box passed through method_1014 with 8.0. The current
		// target is hit only if it lies inside the box and passes canHarm.
		class_238 area = this.method_5829().method_1014(8.0);
		// When canHarm leaves the list empty, the loop does nothing, but the particles and sound
		// below still run.
		List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
		for (class_1309 e : enemies) {
			// Deals 40 to each enemy with the method_48831 source, not the entity-built source the
			// special skill uses.
			e.method_5643(this.method_48923().method_48831(), 40.0F);
			e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
		}
		if (this.method_37908() instanceof class_3218 sl)
			sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318()+1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
	}

}
