package com.solvolia.entity;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_243;
import net.minecraft.class_5532;

/**
 * Goal de combate de la waifu: se mueve respecto a su objetivo según el
 * {@link WaifuCombatStyles.Style estilo por personaje}. Este goal no ataca.
 */
public class WaifuCombatGoal extends class_1352 {
	private final AbstractWaifuEntity waifu;
	private final double speedModifier;
	private int pathRecalcTicks = 0;
	private WaifuCombatStyles.Style style;

	public WaifuCombatGoal(AbstractWaifuEntity waifu, double speedModifier) {
		this.waifu = waifu;
		this.speedModifier = speedModifier;
		// Claims both flags, so goals sharing either flag cannot run alongside this one.
		this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
	}

	@Override
	public boolean method_6264() {
		if (waifu.method_24345() || waifu.waifuMode() == WaifuMode.SENTADA) {
			return false;
		}
		// Las waifus que no pueden pelear no persiguen.
		if (!waifu.canFight()) {
			return false;
		}
		if (waifu.isBusyInCustomSequence()) return false; // las secuencias propias tienen prioridad
		class_1309 target = waifu.method_5968();
		if (target == null || !target.method_5805()) {
			return false;
		}
		class_1309 ownerCheck = waifu.method_35057();
		// The distances are squared, so 24 * 24 = 576 means within 24 blocks of the owner, or
		// anywhere with no owner. Between 16 and 24 blocks it still chases but may not retreat.
		return ownerCheck == null || waifu.method_5858(ownerCheck) <= 24 * 24;
	}

	@Override
	public boolean method_6266() {
		return method_6264();
	}

	@Override
	public void method_6269() {
		this.pathRecalcTicks = 0;
		// The style is read once per start, and a change only applies after a restart.
		this.style = WaifuCombatStyles.of(waifu.entityId());
	}

	@Override
	public void method_6270() {
		this.pathRecalcTicks = 0;
		waifu.method_5942().method_6340();
	}

	/** Solo retrocede si no tiene dueño o si está a menos de 16 bloques de él. */
	private boolean mayRetreat() {
		class_1309 owner = waifu.method_35057();
		return owner == null || waifu.method_5858(owner) < 16 * 16;
	}

	@Override
	public void method_6268() {
		class_1309 target = waifu.method_5968();
		if (target == null || !target.method_5805()) {
			return;
		}
		waifu.method_5988().method_6226(target, 30.0F, 30.0F);

		WaifuCombatStyles.Style st = this.style != null ? this.style : WaifuCombatStyles.MELEE;
		double dist = waifu.method_5858(target);
		boolean canSee = waifu.method_5985().method_6369(target);

		// For distance-keeping styles, losing sight counts as out of range, so it closes in until
		// the target is visible.
		boolean outOfRange = dist > st.lejos() * st.lejos() || (st.keepsDistance() && !canSee);
		if (outOfRange) {
			// Acercarse (recalcular el camino poco a poco).
			if (--this.pathRecalcTicks <= 0) {
				// The counter is 0 after start, so the first tick paths at once and then every 6
				// ticks.
				this.pathRecalcTicks = 6;
				waifu.method_5942().method_6335(target, this.speedModifier);
			}
		} else if (dist < st.cerca() * st.cerca() && this.mayRetreat()) {
			// Muy cerca: retroceder alejándose del objetivo.
			if (--this.pathRecalcTicks <= 0 || waifu.method_5942().method_6357()) {
				this.pathRecalcTicks = 10;
				// The flee radius is the far limit rounded up, so a lejos of 7.5 gives 8.
				class_243 away = class_5532.method_31511(this.waifu, (int) Math.ceil(st.lejos()), 4,
						target.method_19538());
				if (away != null) {
					waifu.method_5942().method_6337(away.field_1352, away.field_1351, away.field_1350, this.speedModifier);
				}
			}
		} else {
			// Dentro del rango: quedarse quieta.
			this.pathRecalcTicks = 0;
			waifu.method_5942().method_6340();
		}
	}
}
