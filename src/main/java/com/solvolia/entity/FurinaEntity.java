/*
 * Drives Furina's combat on the logical server. Each tick it counts down three cooldowns and
 * advances two timed effects, the bubble salon and the fanfare. It then either continues a cast in
 * progress or picks the ultimate, special or normal attack by squared distance. A cast freezes
 * navigation and runs one deferred strike after a set delay. The special's strike opens the salon,
 * where three pets take turns firing bubbles that land 16 ticks later, and the bubbled foe's id is
 * synced so the client aims its VFX. The ultimate's strike opens the fanfare, a meter filled by
 * health changes of Furina and her owner.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FurinaEntity extends AbstractWaifuEntity implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private int normalAttackCooldown = 0;
	/**
	 * The nonzero start values hold back the special and the ultimate after spawn; on use they
	 * reset to 180 and 780 ticks.
	 */
	private int specialSkillCooldown = 180;
	private int ultimateCooldown = 580;

	/** Entity id of the foe the current bubble aims at, synced for the client VFX (-1 when none). */
	private static final class_2940<Integer> BUBBLE_TARGET =
			class_2945.method_12791(FurinaEntity.class, class_2943.field_13327);

	/**
	 * Combo clips in play order. The same index picks the IMPACT delay and must match a trigger
	 * name registered in registerControllers, so both arrays keep the same length and order.
	 */
	private static final String[] NORMAL_CLIPS = {"attack", "attack2", "attack3", "attack4"};
	/** Ticks from cast start to when each clip's strike connects */
	private static final int[] IMPACT = {5, 6, 7, 10};

	/**
	 * Indexed by pet number 0 to 2, together with BUBBLE_DAMAGE; the names double as VFX clip ids.
	 */
	private static final String[] BUBBLES = {"usher", "chevalmarin", "crabaletta"};
	private static final float[] BUBBLE_DAMAGE = {7.0F, 5.0F, 9.0F};
	/**
	 * The first bubble fires at tick 10 and then one every 40, so pets fire at ticks 10, 50, 90,
	 * 130 and 170: five bubbles cycling pets 0, 1, 2, 0, 1.
	 */
	private static final int SALON_TICKS = 180;

	private static final int FANFARE_TICKS = 200;
	/** How far the owner may stand from Furina to count as audience */
	private static final double FANFARE_RANGE = 12.0;

	// === CAST / ANIMATION TIMING ===
	private int comboStep;
	/**
	 * castTicks counts down a cast during which no new move is chosen; impactIn counts down to the
	 * tick pendingImpact runs.
	 */
	private int castTicks;
	private int impactIn;
	private Runnable pendingImpact;

	// === THREE BUBBLES ===
	private int salonTicks;
	private int fanfareTicks;
	private int bubblePet;
	/**
	 * At most one bubble is in flight, since shots land 16 ticks after firing and bubbles fire 40
	 * ticks apart.
	 */
	private BubbleShot bubbleShot;

	private static final class BubbleShot {
		final class_1309 target;
		final float damage;
		int ticks;

		BubbleShot(class_1309 target, int ticks, float damage) {
			this.target = target;
			this.ticks = ticks;
			this.damage = damage;
		}
	}

	// === DUET FANFARE ===
	private float fanfare;  // accumulated health swings of Furina and her owner
	private boolean fanfareFull;  // set once the swings reach 0.4
	private float lastHealth;
	/**
	 * Both health values are fractions of max health. -1 marks that no owner reading has been
	 * taken yet, which tickFanfare treats as the owner joining.
	 */
	private float lastOwnerHealth = -1;
	private class_1309 fanfareOwner;

	public FurinaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		this.method_5665(class_2561.method_43470("§9Furina"));
		this.method_5880(true);
	}

	// === COMBAT AI ===

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		// Starts at -1, the value used throughout for no bubble target.
		super.method_5693(builder);
		builder.method_56912(BUBBLE_TARGET, -1);
	}

	/**
	 * Resolves the synced id on whichever side calls it. If an entity is found, it aims at 55% of
	 * its height minus one block above its feet, e.g. 0.1 above the feet of a 2-block-tall foe;
	 * otherwise it uses the parent's point.
	 */
	@Override
	public class_243 vfxTarget() {
		// Bubble clips aim at the bubbled foe
		class_1297 target = method_37908().method_8469(this.field_6011.method_12789(BUBBLE_TARGET));
		return target != null ? target.method_19538()
				.method_1031(0, target.method_17682() * 0.55 - 1.0, 0) : super.vfxTarget();
	}

	/**
	 * attack_controller rests at STOP and only plays a clip when triggerAnim names one of its
	 * keys, so every NORMAL_CLIPS entry plus special and ultimate must be registered here.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.furina.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.furina.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
				.triggerableAnim("work", WORK_ANIM)
				.triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.furina.attack"))
				.triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.furina.attack2"))
				.triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.furina.attack3"))
				.triggerableAnim("attack4", RawAnimation.begin().thenPlay("animation.furina.attack4"))
				.triggerableAnim("special", RawAnimation.begin().thenPlay("animation.furina.special"))
				.triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.furina.ultimate")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1308.method_26828()
				.method_26868(class_5134.field_23716, 100.0)
				.method_26868(class_5134.field_23719, 0.32)
				.method_26868(class_5134.field_23721, 8.0)
				.method_26868(class_5134.field_23724, 6.0)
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
		// Everything below, cooldowns included, runs only on the server side; the client sees only
		// the synced bubble target.
		if (this.method_37908().field_9236) return;
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		// While method_24345 holds, she is carried or not alive, every cast, pending strike,
		// combo, salon, bubble and fanfare is dropped, so nothing resumes afterwards; the
		// cooldowns above keep running.
		if (method_24345() || isCarried() || !method_5805()) {
			pendingImpact = null;
			castTicks = 0;
			comboStep = 0;
			salonTicks = 0;
			bubbleShot = null;
			this.field_6011.method_12778(BUBBLE_TARGET, -1);
			fanfareTicks = 0;
			fanfareOwner = null;
			return;
		}

		// Salon and fanfare tick before the target check, so they keep running when she has no
		// foe.
		tickSalon();
		tickFanfare();

		class_1309 target = method_5968();
		// A missing or non-foe target restarts the combo and blocks new moves, but a cast already
		// under way still finishes below.
		if (target == null || !KitEngine.isFoe(this, target)) {
			comboStep = 0;
			target = null;
		} else {
			this.method_5988().method_6226(target, 30.0F, 30.0F);
		}

		// While casting she is held in place and no move is chosen; with cast(15, 5, ...) the
		// strike runs on the fifth tick of the countdown.
		if (castTicks > 0) {
			castTicks--;
			this.method_5942().method_6340();
			if (pendingImpact != null && --impactIn == 0) {
				Runnable strike = pendingImpact;
				pendingImpact = null;
				strike.run();
			}
			return;
		}
		if (target == null) return;

		double distSqr = this.method_5858(target);
		// Checked in priority order on squared distances: ultimate within 8 blocks, special within
		// 6, and normal within 4 and only with line of sight.
		if (ultimateCooldown == 0 && distSqr <= 64) {
			performUltimate();
		} else if (specialSkillCooldown == 0 && distSqr <= 36) {
			performSpecialSkill();
		} else if (normalAttackCooldown == 0 && distSqr <= 16 && this.method_6057(target)) {
			performNormalAttack(target);
		}
	}

	/** Stops moving for `duration` ticks and strikes `impact` ticks in. */
	private void cast(int duration, int impact, Runnable strike) {
		this.method_5942().method_6340();
		this.castTicks = duration;
		this.impactIn = impact;
		this.pendingImpact = strike;
	}

	// === MOVESET IMPLEMENTATION ===

	/** Foe in the same level within `range`, in sight. */
	private boolean canHit(class_1309 target, double range) {
		return target.method_37908() == this.method_37908() && KitEngine.isFoe(this, target)
				&& this.method_5858(target) <= range * range && this.method_6057(target);
	}

	/**
	 * The box query is coarse; the squared-distance filter trims it to foes whose position lies
	 * within radius of hers.
	 */
	private List<class_1309> foes(double radius) {
		class_238 area = this.method_5829().method_1014(radius);
		return this.method_37908().method_8390(class_1309.class, area,
				e -> KitEngine.isFoe(this, e) && this.method_5858(e) <= radius * radius);
	}

	private void tickSalon() {
		BubbleShot shot = bubbleShot;
		// The bubble lands when its countdown reaches zero. It hits only if the foe is still a
		// visible foe within 20 blocks, but the synced marker is cleared either way.
		if (shot != null && --shot.ticks == 0) {
			bubbleShot = null;
			if (canHit(shot.target, 20)) {
				shot.target.method_5643(method_48923().method_48831(), shot.damage);
				VfxNet.play(this, "furina/bubble", "pop", shot.target.method_19538()
						.method_1031(0, shot.target.method_17682() * 0.55, 0));
			}
			this.field_6011.method_12778(BUBBLE_TARGET, -1);
		}
		if (salonTicks <= 0) return;
		// salonTicks falls from 179 to 0, so tick runs from 1 to 180 over the salon.
		int tick = SALON_TICKS - --salonTicks;
		// each pet fires in turn, one every 40 ticks
		if (tick >= 10 && (tick - 10) % 40 == 0) {
			firePetBubble(bubblePet, tick);
			// Advances even when firePetBubble found no foe, so that pet's turn is simply skipped.
			bubblePet = (bubblePet + 1) % BUBBLES.length;
		}
	}

	/**
	 * Prefers the current target if it is still hittable within 16 blocks. Otherwise it scans
	 * foes, with best starting at 256 (16 squared), so only closer ones qualify.
	 */
	private void firePetBubble(int pet, int tick) {
		// current target, else the closest visible foe within 16 blocks
		class_1309 target = method_5968();
		if (target == null || !canHit(target, 16)) {
			target = null;
			double best = 256;
			for (class_1309 e : foes(16)) {
				double d = this.method_5858(e);
				if (d < best && this.method_6057(e)) {
					best = d;
					target = e;
				}
			}
		}
		if (target == null) return;
		double t = tick / 20.0;
		// Pets sit 120 degrees apart on a 1.65-block circle that turns 0.9 radians per second and
		// bobs; e.g. pet 1 at tick 50 has t = 2.5 and angle 2.094 + 2.25 = 4.34 radians.
		double angle = Math.toRadians(pet * 360.0 / BUBBLES.length) + t * 0.9;
		class_243 pos = this.method_19538().method_1031(
				Math.cos(angle) * 1.65,
				0.76 + 0.16 * Math.sin(t * 3),
				Math.sin(angle) * 1.65);
		this.field_6011.method_12778(BUBBLE_TARGET, target.method_5628());
		VfxNet.play(this, "furina/bubble", BUBBLES[pet], pos);
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15161,
				class_3419.field_15248, 0.55F, pet == 2 ? 0.85F : 1.4F);
		// The damage is fixed now by pet and lands 16 ticks later in tickSalon.
		bubbleShot = new BubbleShot(target, 16, BUBBLE_DAMAGE[pet]);
	}

	private void performNormalAttack(class_1309 target) {
		// comboStep names the clip to play now and advances mod 4, so clips cycle 0, 1, 2, 3, 0.
		int finisher = comboStep;
		comboStep = (comboStep + 1) % NORMAL_CLIPS.length;
		this.triggerAnim("attack_controller", NORMAL_CLIPS[finisher]);
		playVoice("attack");
		// The cooldown also counts down during the cast, so the next swing can start 24 ticks
		// after this one.
		normalAttackCooldown = 24;
		// The fourth clip runs 19 ticks and strikes at tick 10; the others run 15 ticks and strike
		// at ticks 5 to 7.
		int duration = finisher == 3 ? 19 : 15;
		cast(duration, IMPACT[finisher], () -> {
			// Reach is rechecked at impact, and the swing sound plays even on a miss.
			if (canHit(target, 4.25)) {
				this.method_6121(target);
				VfxNet.play(this, "furina/normal", "contact",
						target.method_19538().method_1031(0, target.method_17682() * 0.55, 0));
			}
			this.method_37908().method_8396(null, this.method_24515(),
					class_3417.field_14706, class_3419.field_15248, 0.8F,
					finisher == 3 ? 0.9F : 1.25F);
		});
	}

	private void performSpecialSkill() {
		this.triggerAnim("attack_controller", "special");
		playVoice("attack");
		notifySpecialUsed();
		specialSkillCooldown = 180;
		cast(21, 10, () -> {  // the salon opens on impact
			salonTicks = SALON_TICKS;
			bubblePet = 0;
			VfxNet.play(this, "furina/salon");
			// Foes within 4 blocks take 4 damage and a 100-tick effect; the owner gets two effects
			// only if alive and in the same level.
			for (class_1309 target : foes(4)) {
				target.method_5643(method_48923().method_48831(), 4);
				target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
			}
			class_1309 owner = method_35057();
			if (owner != null && owner.method_5805() && owner.method_37908() == this.method_37908()) {
				owner.method_6092(new class_1293(class_1294.field_5924, 160, 1));
				owner.method_6092(new class_1293(class_1294.field_5898, 200, 0));
			}
			this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15161,
					class_3419.field_15248, 1.0F, 1.0F);
		});
	}

	private void performUltimate() {
		this.triggerAnim("attack_controller", "ultimate");
		playVoice("attack", true);
		notifyUltimateUsed();
		// The strike lands 27 ticks into a 46-tick cast, and the 780-tick cooldown outlasts the
		// 200-tick fanfare.
		ultimateCooldown = 780;
		cast(46, 27, this::openStage);
	}

	/**
	 * Hits foes within 7.5 blocks and heals Furina. It then starts the fanfare from zero, with her
	 * current health fraction as the baseline and the owner captured for the whole fanfare.
	 */
	private void openStage() {
		for (class_1309 target : foes(7.5)) {
			target.method_5643(method_48923().method_48831(), 30);
			target.method_6092(new class_1293(class_1294.field_5911, 160, 1));
		}
		this.method_6025(8);
		fanfareTicks = FANFARE_TICKS;
		fanfare = 0;
		fanfareFull = false;
		lastHealth = this.method_6032() / this.method_6063();
		fanfareOwner = method_35057();
		lastOwnerHealth = -1;
		// The message goes to a player owner at any distance; the buffs below need the owner in
		// the audience.
		if (fanfareOwner instanceof class_1657 player) {
			player.method_43496(class_2561.method_43471("message.solvolia.furina.1"));
		}
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703,
				class_3419.field_15248, 1.2F, 0.9F);
		// When the owner is away, lastOwnerHealth stays -1, so tickFanfare grants the buffs once
		// the owner arrives.
		if (ownerInAudience()) {
			lastOwnerHealth = fanfareOwner.method_6032() / fanfareOwner.method_6063();
			fanfareOwner.method_6092(new class_1293(class_1294.field_5924, FANFARE_TICKS, 1));
			fanfareOwner.method_6092(new class_1293(class_1294.field_5910, FANFARE_TICKS, 0));
		}
	}

	/** Owner must still be hers, alive, in the same level and within range. */
	private boolean ownerInAudience() {
		return fanfareOwner != null && fanfareOwner == method_35057() && fanfareOwner.method_5805()
				&& fanfareOwner.method_37908() == this.method_37908()
				&& this.method_5858(fanfareOwner) <= FANFARE_RANGE * FANFARE_RANGE;
	}

	/** Health swings of Furina and her owner fill the fanfare while the owner stays in the audience. */
	private void tickFanfare() {
		// The final tick only drops the owner and scores nothing.
		if (fanfareTicks <= 0) return;
		if (--fanfareTicks == 0) {
			fanfareOwner = null;
			return;
		}
		float health = this.method_6032() / this.method_6063();
		// Her own swings count every tick, even with the owner away; e.g. a drop from 0.9 to 0.7
		// adds 0.2.
		fanfare += Math.abs(health - lastHealth);
		lastHealth = health;
		if (!ownerInAudience()) {
			lastOwnerHealth = -1;
			return;
		}
		float mine = fanfareOwner.method_6032() / fanfareOwner.method_6063();
		// Nothing is scored on the tick the owner joins or rejoins; that reading only becomes the
		// baseline for later swings.
		if (lastOwnerHealth < 0) {
			// owner (re)joined the audience: buffs for the rest of the fanfare
			fanfareOwner.method_6092(new class_1293(class_1294.field_5924, fanfareTicks, 1));
			fanfareOwner.method_6092(new class_1293(class_1294.field_5910, fanfareTicks,
					fanfareFull ? 1 : 0));
		} else {
			fanfare += Math.abs(mine - lastOwnerHealth);
		}
		lastOwnerHealth = mine;
		// Fills once the total reaches 0.4, e.g. 0.2 from Furina plus 0.2 from the owner. It then
		// upgrades the owner's second effect for the remaining ticks and plays the applause once.
		if (!fanfareFull && fanfare >= 0.4F) {
			fanfareFull = true;
			fanfareOwner.method_6092(new class_1293(class_1294.field_5910, fanfareTicks, 1));
			VfxNet.play(this, "furina/ultimate", "applause", fanfareOwner.method_19538());
		}
	}
}
