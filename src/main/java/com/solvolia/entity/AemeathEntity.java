/*
 * Defines a combat entity with two movesets: a base form with a three-cut melee combo and a
 * "Mecha" form entered through the ultimate, whose state lives in WaifuTransform. Each update
 * counts down four cooldowns, then either holds still while castTicks runs out or picks one attack
 * by priority: intro dash, ultimate, special, normal. Ranges depend on the form, and the intro and
 * ultimate are only allowed outside Mecha. On the side where field_9236 is false, tickForm
 * compares the form with the previous call and, on leaving Mecha, plays a second entrance strike.
 * Hits, delays and area shapes are all delegated to KitEngine specs built on each call.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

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
import net.minecraft.class_243;
import net.minecraft.class_2561;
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

/**
 * Aemeath. Combo de cuerpo (3 cortes) y, con la ultimate, se transforma
 * (WaifuTransform) a la forma Mecha, que tiene un moveset propio.
 */
public class AemeathEntity extends AbstractWaifuEntity implements GeoEntity {

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	private int normalAttackCooldown = 0;
	private int specialSkillCooldown = 160;
	private int ultimateCooldown = 590;
	/**
	 * Intro gate: blocked for the first 100 updates, then reset to 800 after each use.
	 */
	private int introCooldown = 100;
	// Estado de la combo del cuerpo (corte ×3) y del tiempo de cast.
	private int comboStep = 0;
	private int castTicks = 0;
	private boolean wasMecha = false;

	public AemeathEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
		super(entityType, level);
		this.method_6173(true, false);
		this.method_5665(class_2561.method_43470("§dAemeath"));
		this.method_5880(true);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "movement", 5, state -> {
			// The carried pose is skipped while the Mecha form shows, so Mecha idle or walk wins
			// over being carried.
			if (isCarried() && !WaifuTransform.showsForm(this)) {
				return state.setAndContinue(CARRIED_ANIM);
			}
			if (WaifuTransform.showsForm(this)) {
				return state.setAndContinue(RawAnimation.begin().thenLoop(
						state.isMoving() ? "animation.aemeath.walk_mecha" : "animation.aemeath.idle_mecha"));
			}
			if (state.isMoving()) {
				return state.setAndContinue(RawAnimation.begin().thenLoop("animation.aemeath.walk"));
			}
			return state.setAndContinue(RawAnimation.begin().thenLoop("animation.aemeath.idle"));
		}).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

		controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
			.triggerableAnim("work", WORK_ANIM)
			// cuerpo
			.triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.aemeath.attack"))
			.triggerableAnim("special", RawAnimation.begin().thenPlay("animation.aemeath.special"))
			.triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.aemeath.attack2"))
			.triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.aemeath.attack3"))
			.triggerableAnim("entrada", RawAnimation.begin().thenPlay("animation.aemeath.entrada"))
			.triggerableAnim("overdrive1", RawAnimation.begin().thenPlay("animation.aemeath.overdrive1"))
			.triggerableAnim("overdrive2", RawAnimation.begin().thenPlay("animation.aemeath.overdrive2"))
			// mecha
			.triggerableAnim("mecha1", RawAnimation.begin().thenPlay("animation.aemeath.mecha1"))
			.triggerableAnim("mecha2", RawAnimation.begin().thenPlay("animation.aemeath.mecha2"))
			.triggerableAnim("mecha3", RawAnimation.begin().thenPlay("animation.aemeath.mecha3"))
			.triggerableAnim("encore", RawAnimation.begin().thenPlay("animation.aemeath.encore"))
			.triggerableAnim("finale", RawAnimation.begin().thenPlay("animation.aemeath.finale")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1308.method_26828()
			.method_26868(class_5134.field_23716, 94.0)
			.method_26868(class_5134.field_23719, 0.32)
			.method_26868(class_5134.field_23721, 9.0)
			.method_26868(class_5134.field_23724, 6.0)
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
		this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
				(e) -> e instanceof class_1569));
	}

	@Override
	public void method_6007() {
		super.method_6007();
		KitEngine.tick(this);
		// tickForm runs only when field_9236 is false, so the form-exit strike is started on that
		// side only.
		if (!this.method_37908().field_9236) this.tickForm();

		if (introCooldown > 0) introCooldown--;
		if (normalAttackCooldown > 0) normalAttackCooldown--;
		if (specialSkillCooldown > 0) specialSkillCooldown--;
		if (ultimateCooldown > 0) ultimateCooldown--;

		// During a cast, each call decrements castTicks, calls method_6340 on navigation and
		// returns before targeting. Cooldowns above still tick down, so a long cast also shortens
		// the wait for other attacks.
		if (castTicks > 0) {
			castTicks--;
			this.method_5942().method_6340();
			return;
		}

		class_1309 target = this.method_5968();
		// Selection also stops while WaifuTransform.isLocked is true.
		if (target != null && target.method_5805() && !this.method_24345() && !WaifuTransform.isLocked(this)) {
			double distSq = this.method_5858(target);
			this.method_5988().method_6226(target, 30.0f, 30.0f);
			boolean mecha = WaifuTransform.showsForm(this);

			// The intro needs the base form and a distance strictly over 3 and up to 12 (9 <
			// distSq <= 144). Example: a target at 5 blocks (distSq 25) gets the intro if it is
			// ready; otherwise the ultimate fires if ready, since 25 <= 64. The special needs 6
			// blocks (36), and a normal cut needs 4 blocks in the base form (16) or about 4.47 in
			// Mecha (20).
			if (!mecha && introCooldown <= 0 && distSq > 9.0 && distSq <= 144.0
					&& !this.method_37908().field_9236) {
				performIntro(target); // reposición + golpe de entrada
			} else if (!mecha && ultimateCooldown <= 0 && distSq <= 64.0) {
				performUltimate();
			} else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
				performSpecialSkill(target);
			} else if (normalAttackCooldown <= 0 && distSq <= (mecha ? 20.0 : 16.0)) {
				performNormalAttack(target);
			}
		}
	}

	// Intro: se coloca junto al objetivo, lanza la animación de entrada y un
	// golpe de área retrasado.
	private void performIntro(class_1309 target) {
		// Setting normalAttackCooldown and castTicks here stops a melee cut or any other choice
		// from landing during the 16-call entrance.
		this.introCooldown = 800;
		this.normalAttackCooldown = 20;
		this.castTicks = 16;
		this.method_5942().method_6340();
		// Desplazamiento horizontal desde el objetivo hacia su lado actual.
		class_243 away = this.method_19538()
				.method_1020(target.method_19538()).method_18805(1, 0, 1).method_1029().method_1021(1.4);
		jumpTo(target, away);
		this.triggerAnim("attack_controller", "entrada");
		// Golpe de área tras unos ticks.
		KitEngine.run(this, target, KitEngine.spec().area(3.0).dmg(6f).delay(9));
	}

	/** Teletransporta a Aemeath junto al objetivo, desplazada por {@code away},
	 * si el espacio de destino está libre. */
	private void jumpTo(class_1309 target, class_243 away) {
		// The destination is the target's position plus away. The bounding box is shifted by the
		// same offset and passed to method_8587, and the teleport happens only if that returns
		// true. Otherwise she stays put, while callers still play their animation and strike.
		class_243 dest = target.method_19538().method_1019(away);
		if (this.method_37908().method_8587(this, this.method_5829().method_997(dest.method_1020(this.method_19538())))) {
			this.method_5859(dest.field_1352, dest.field_1351, dest.field_1350);
		}
	}

	/** Al salir de la forma Mecha repite el golpe de entrada con efectos para el
	 * dueño. Se llama desde el tick del servidor. */
	private void tickForm() {
		// Fires once per transition: the branch needs wasMecha true and the form now gone, and
		// wasMecha is updated after it on every call.
		boolean mecha = WaifuTransform.showsForm(this);
		if (wasMecha && !mecha && this.method_5805() && !this.method_24345()) {
			// Recién sale del Mecha: entrada + AOE.
			castTicks = 16;
			// Resetting the combo makes the next melee after leaving Mecha start from the first
			// cut.
			comboStep = 0;
			this.triggerAnim("attack_controller", "entrada");
			KitEngine.run(this, this.method_5968(), KitEngine.spec().area(3.0).dmg(6f).delay(9)
					.owner(KitEngine.STR, 2, 100).owner(KitEngine.ABS, 2, 200));
		}
		wasMecha = mecha;
	}

	// --- Cuerpo: combo de tres cortes ---
	private void performNormalAttack(class_1309 target) {
			this.playVoice("attack");
		// The current step is used for this hit, and comboStep advances 0→1→2→0.
		int step = comboStep;
		comboStep = (step + 1) % 3; // el 3er corte (más lento) remata la combo
		// Step 2 gets a 1.5 multiplier on top of WaifuTransform.damageMultiplier. Example: with a
		// multiplier of 1.0, the third cut deals 9 × 1.5 = 13.5.
		float mult = (step == 2 ? 1.5f : 1.0f) * WaifuTransform.damageMultiplier(this);
		if (WaifuTransform.showsForm(this)) {
			// Moveset Mecha: tres golpes con formas de área distintas.
			this.triggerAnim("attack_controller", "mecha" + (step + 1));
			this.normalAttackCooldown = (step == 2 ? 26 : 22);
			KitEngine.Spec spec = KitEngine.spec().dmg(9f * mult).delay(8).phys();
			// The hit shape depends on the step: step 0 uses a 4.5 cone, step 1 an areaT of 2.5,
			// and step 2 an area of 4.0, all with delay 8.
			KitEngine.run(this, target, step == 0 ? spec.cone(4.5)
					: step == 1 ? spec.areaT(2.5) : spec.area(4.0));
		} else {
			// Both arrays are indexed by step, which is always 0, 1 or 2 because of the modulo
			// above.
			String[] anims = { "attack", "attack2", "attack3" };
			int[] delays = { 6, 7, 12 }; // el 3er corte golpea más tarde
			this.triggerAnim("attack_controller", anims[step]);
			this.normalAttackCooldown = (step == 2 ? 30 : 20);
			KitEngine.run(this, target, KitEngine.spec()
					.cone(step == 2 ? 4.5 : 4.0).dmg(9f * mult).delay(delays[step]).phys());
		}
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26982, class_3419.field_15248, 1.0F, 1.2F);
	}

	// --- Especial / Mecha Encore ---
	private void performSpecialSkill(class_1309 target) {
			this.playVoice("attack");
		this.notifySpecialUsed();
		this.method_5942().method_6340();
		if (WaifuTransform.showsForm(this)) {
			// Past 430 elapsed, only the cooldown is reset before returning. The voice,
			// notifySpecialUsed and the navigation stop above have already run, but no animation,
			// hit or sound follows.
			if (WaifuTransform.elapsed(this) > 430) { // ya avanzada la transformación no hay Encore
				this.specialSkillCooldown = 160;
				return;
			}
			this.specialSkillCooldown = 160;
			this.castTicks = 48;
			this.triggerAnim("attack_controller", "encore");
			KitEngine.run(this, target, KitEngine.spec().areaT(5.0).dmg(16f).delay(30)
					.fx(KitEngine.GLOW, 1, 140).owner(KitEngine.ABS, 2, 240));
		} else {
			this.specialSkillCooldown = 220;
			// The 56-call cast covers both queued strikes: the repeated hits start at delay 16 and
			// the separate finisher lands at delay 44.
			this.castTicks = 56;
			// 6 golpes rítmicos + golpe final
			this.triggerAnim("attack_controller", "special");
			KitEngine.run(this, target, KitEngine.spec()
					.areaT(5.0).dmg(1.3f).hits(6, 2).delay(16).fx(KitEngine.GLOW, 1, 140)
					.owner(KitEngine.ABS, 2, 240));
			// The finisher is its own KitEngine.run, so it carries none of the first spec's GLOW
			// or owner effects.
			KitEngine.run(this, target, KitEngine.spec().areaT(5.0).dmg(5f).delay(44));
		}
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26942, class_3419.field_15248, 1.0F, 1.0F);
	}

	// --- Ultimate: transformación a Mecha ---
	private void performUltimate() {
		// On the side where field_9236 is true, nothing happens and no cooldown is reset.
		if (this.method_37908().field_9236) return;
		// Se recoloca a 2 bloques del objetivo antes de transformarse.
		class_1309 eTarget = this.method_5968();
		if (eTarget != null) {
			class_243 away = this.method_19538()
					.method_1020(eTarget.method_19538()).method_18805(1, 0, 1).method_1029().method_1021(2.0);
			jumpTo(eTarget, away);
		}
		// If start fails, the reposition has already happened but ultimateCooldown stays at zero,
		// so this branch can be chosen again on a later call.
		if (!WaifuTransform.start(this)) return; // sin transformación no hay ultimate
		this.comboStep = 0;
			this.playVoice("attack", true);
		this.notifyUltimateUsed();
		// The cooldown is set only after a successful start; 1000 is well above the initial 590.
		this.ultimateCooldown = 1000;

		class_1309 owner = this.method_35057();
		if (owner instanceof class_1657 player) {
			player.method_43496(class_2561.method_43471("message.solvolia.aemeath.1"));
		}

		// Impacto pesado + debilidad + efectos para el dueño.
		KitEngine.run(this, eTarget, KitEngine.spec().area(7.5).dmg(33f).delay(62)
				.fx(KitEngine.WEAK, 2, 180)
				.owner(KitEngine.ABS, 2, 300).owner(KitEngine.STR, 2, 240).owner(KitEngine.REGEN, 1, 200));
		this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.2F, 0.9F);
	}
}
