/*
 * Runs each waifu's gem work on server ticks. tick fires every PERIOD ticks, and a Kobayashi also
 * fires when a desk shift ends. It checks isWorking, finds a nearby owner, then sends the gem
 * colour to one small helper per effect, scaled by power. Many effects need the owner within 16
 * blocks, and support waifus also run SupportAbilities then. teamBonus is a separate entry point
 * used in damage. It reuses isWorking to find helpers.
 */
package com.solvolia.entity.support;

import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.BossEntity;
import com.solvolia.entity.KobayashiEntity;
import com.solvolia.entity.WaifuMode;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_9334;
import net.minecraft.class_9696;

/**
 * As gemas en modo UTILIDAD traballan cada 5 s; algúns efectos precisan o dono preto.
 * A potencia duplícase nas waifus de apoio.
 */
public final class GemUtility {

	/** Ticks entre cada traballo (5 s). */
	public static final int PERIOD = 100;

	public static final double OWNER_RANGE = 16.0;

	public static final int AREA = 6;

	public static final double STEALTH_RANGE = 32.0;

	public static final float TEAM_BONUS = 1.1F;

	public static final double TEAM_RANGE = 16.0;

	private GemUtility() {
	}

	private static final class_1792[] PANTRY =
			{class_1802.field_8229, class_1802.field_8512, class_1802.field_8176, class_1802.field_8544,
			 class_1802.field_8423, class_1802.field_8741, class_1802.field_8509, class_1802.field_8071};

	/**
	 * Se a waifu está agora a traballar nunha utilidade.
	 */
	public static boolean isWorking(AbstractWaifuEntity waifu) {

		// Any one of these states stops all work. A desk shift then counts as work even when the
		// mode would not.
		if (!waifu.method_5805() || waifu.method_6139() == null || waifu.isCarried() || waifu.isResting()
				|| waifu.method_6113()) {
			return false;
		}

		if (waifu.isDeskWorking()) {
			return true;
		}

		if (waifu.method_24345()) {
			return false; // sentada non traballa
		}

		WaifuMode mode = waifu.waifuMode();

		// en UTILIDAD, ou as de apoio tamén na casa
		return mode == WaifuMode.UTILIDAD
				|| (waifu.isSupport() && mode == WaifuMode.EN_CASA);

	}

	public static int power(AbstractWaifuEntity waifu) {
		return waifu.isSupport() ? 2 : 1;
	}

	public static void tick(AbstractWaifuEntity waifu) {

		// cada 5 s, ou ao rematar un turno de mesa de Kobayashi
		boolean periodic = (waifu.field_6012 + waifu.method_5628()) % PERIOD == 0;

		// The entity id is added to the age, which spreads waifus over different ticks. A shift
		// end fires only on the tick the desk counter equals 200. That tick can run
		// SupportAbilities, but applyGem waits for a periodic tick.
		boolean shiftComplete = waifu instanceof KobayashiEntity kobayashi && kobayashi.deskTicks() == 200;

		// By operator precedence, this returns when neither trigger fires, or when the world is
		// not a server level.
		if (!periodic && !shiftComplete || !(waifu.method_37908() instanceof class_3218 level)) {
			return;
		}

		if (!isWorking(waifu)) {
			return;
		}

		WaifuColor gem = waifu.waifuColor();

		if (gem == null) {
			return;
		}

		// A player counts as owner only in the same level and within 16 blocks, found by comparing
		// squared distance with 256. Otherwise owner is null, and each owner-bound gem below does
		// nothing.
		class_1657 owner = waifu.method_35057() instanceof class_1657 pl
				&& pl.method_37908() == level && pl.method_5858(waifu) <= OWNER_RANGE * OWNER_RANGE ? pl : null;

		if (periodic) {
			applyGem(level, waifu, owner, gem);
		}

		// as de apoio usan as súas habilidades co dono preto
		if (owner != null && waifu.isSupport()) {
			SupportAbilities.tick(level, waifu, owner);
		}

	}

	private static void applyGem(class_3218 level, AbstractWaifuEntity waifu, class_1657 owner, WaifuColor gem) {

		int p = power(waifu);

		switch (gem) {

			case ROJO -> {

				if (owner != null) {
					cook(level, owner, p);
				}

			}

			case NARANJA -> {

				if (owner != null) {
					pantry(level, waifu, owner, p);
				}

			}

			case AMARILLO -> {

				if (owner != null) {
					// The amplifier is p - 1, so 0 for a normal waifu and 1 for a support waifu.
					effect(owner, class_1294.field_5926, p - 1);
				}

			}

			case VERDE -> garden(level, waifu, p);

			case AZUL -> {

				// Removes 2 or 4 damage points from the owner's held item, and sparkles only if
				// something was repaired.
				if (owner != null && repair(owner.method_6047(), 2 * p)) {
					sparkle(level, owner);
				}

			}

			case MORADO -> {

				if (owner != null) {
					owner.method_7255(p);
				}

			}

			case ROSA -> fondness(level, waifu, p);

			case MARRON -> farm(level, waifu, p);

			case NEGRO -> stealth(level, waifu, p);

			case BLANCO -> {

				if (owner != null) {
					care(owner, p);
				}

			}

			case GRIS -> {

				if (owner != null && forge(owner, 2 * p)) {
					sparkle(level, owner);
				}

			}

			default -> {
			}

		}

	}

	/** Forno: cociña ata p unidades de comida crúa do inventario do dono. */
	private static void cook(class_3218 level, class_1657 owner, int p) {

		// left is a budget of p items for the whole inventory, not per slot. The loop stops once
		// it reaches zero.
		int left = p;

		class_1661 inv = owner.method_31548();

		for (int i = 0; i < inv.method_5439() && left > 0; i++) {

			class_1799 raw = inv.method_5438(i);

			if (raw.method_7960() || raw.method_57824(class_9334.field_50075) == null) {
				continue; // só comibles
			}

			// Looks up a recipe of this type for a single-stack input, and takes a copy of its
			// result.
			Optional<class_1799> cooked = level.method_8433()
					.method_8132(class_3956.field_17546, new class_9696(raw), level)
					.map(r -> ((class_3861) r.comp_1933()).method_8110(level.method_30349()).method_7972());

			if (cooked.isEmpty() || cooked.get().method_7960() || cooked.get().method_57824(class_9334.field_50075) == null) {
				continue; // só o que o forno dá por comida
			}

			// With p = 2 and a slot of 5 raw items, 2 are taken and the output becomes 2 × the
			// recipe's result count. If the inventory is full, the stack is dropped at the owner.
			int n = Math.min(left, raw.method_7947());

			raw.method_7934(n);

			class_1799 out = cooked.get();

			out.method_7939(n * out.method_7947());

			if (!owner.method_7270(out)) {
				owner.method_7328(out, false);
			}

			left -= n;

		}

	}

	/** Despensa: unha vez ao día dálle comida ao dono. */
	private static void pantry(class_3218 level, AbstractWaifuEntity waifu, class_1657 owner, int p) {

		// The day index is world time divided by 24000 ticks. It is stored on the waifu before the
		// loop, so the gift happens once per day. It gives p random pantry items, which may
		// repeat.
		long day = level.method_8532() / 24000L;

		if (waifu.utilityDay() == day) {
			return;
		}

		waifu.setUtilityDay(day);

		for (int i = 0; i < p; i++) {

			class_1799 food = new class_1799(PANTRY[waifu.method_59922().method_43048(PANTRY.length)]);

			if (!owner.method_7270(food)) {
				owner.method_7328(food, false);
			}

		}

		owner.method_7353(class_2561.method_43469(
				"solvolia.gem_utility.pantry", new Object[]{waifu.method_5476()}), true);

	}

	/** Xardín: acelera o crecemento de brotes e colleitas arredor. */
	private static void garden(class_3218 level, AbstractWaifuEntity waifu, int p) {

		// Each matching block has a 0.35 or 0.70 chance per cycle. The scan box is 13 × 5 × 13
		// around the waifu.
		float chance = 0.35f * p;

		class_2338 c = waifu.method_24515();

		for (class_2338 pos : class_2338.method_10097(c.method_10069(-AREA, -2, -AREA), c.method_10069(AREA, 2, AREA))) {

			class_2680 state = level.method_8320(pos);

			if ((state.method_26164(class_3481.field_20341) || state.method_26164(class_3481.field_15462))
					&& state.method_26229() && waifu.method_59922().method_43057() < chance) {
				// Passes an immutable copy, since the position returned by the range iterator is
				// reused between steps.
				state.method_26199(level, pos.method_10062(), level.field_9229);
			}

		}

	}

	private static boolean repair(class_1799 stack, int amount) {

		if (stack.method_7960() || !stack.method_7963() || !stack.method_7986()) {
			return false;
		}

		// Damage is clamped at zero, so damage 3 with amount 4 becomes 0. It returns true whenever
		// a value was written.
		stack.method_7974(Math.max(0, stack.method_7919() - amount));

		return true;

	}

	private static boolean forge(class_1657 owner, int amount) {

		boolean any = false;

		for (class_1304 slot
				: new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
				class_1304.field_6166}) {
			// |= calls repair for all four slots instead of stopping after the first success.
			any |= repair(owner.method_6118(slot), amount);
		}

		return any;

	}

	private static void sparkle(class_3218 level, class_1657 owner) {
		level.method_14199(class_2398.field_29643, owner.method_23317(),
				owner.method_23318() + 1.0, owner.method_23321(), 4, 0.3, 0.4, 0.3, 0.0);
	}

	/** Cariño: de cando en vez sobe a afinidade das compañeiras do mesmo dono. */
	private static void fondness(class_3218 level, AbstractWaifuEntity waifu, int p) {

		// The 100-tick window where (age / 100) % 12 == 0 holds exactly one periodic tick. So this
		// runs once every 1200 ticks.
		if ((waifu.field_6012 / PERIOD) % 12 != 0 || waifu.method_6139() == null) {
			return;
		}

		List<AbstractWaifuEntity> near = level.method_8390(AbstractWaifuEntity.class,
				waifu.method_5829().method_1014(8.0), w -> w != waifu && waifu.method_6139().equals(w.method_6139()));

		for (AbstractWaifuEntity w : near) {

			// A waifu with the same owner gains p only while its affinity is below 100.
			if (w.affinity() < 100) {
				w.setAffinity(w.affinity() + p);
			}

		}

	}

	/** Granxa: acelera o crecemento e a cría dos animais arredor. */
	private static void farm(class_3218 level, AbstractWaifuEntity waifu, int p) {

		for (class_1429 a
				: level.method_18467(class_1429.class,
				waifu.method_5829().method_1014(8.0))) {

			int age = a.method_5618();

			if (age < 0) {
				// A negative age is a young animal, which is moved 5 or 10 ticks closer to adult.
				// A positive age is a cooldown, cut by 100 or 200 ticks and clamped at 0.
				a.method_5615(5 * p); // as crías medran antes
			} else if (age > 0) {
				a.method_5614(Math.max(0, age - 100 * p)); // os adultos poden volver criar antes
			}

		}

	}

	/** Sixilo: fai desaparecer os monstros sen obxectivo arredor, agás os de preto dun spawner. */
	private static void stealth(class_3218 level, AbstractWaifuEntity waifu, int p) {

		// The radius is 32 blocks, or 48 for support waifus. Mobs that pass every filter get
		// particles and are removed.
		double r = 32.0 + 16.0 * (p - 1);

		for (class_1308 mob
				: level.method_8390(class_1308.class,
				waifu.method_5829().method_1014(r),
				m -> m instanceof class_1569 && !(m instanceof AbstractWaifuEntity) && !(m instanceof BossEntity)
						&& !m.method_5947() && m.method_5968() == null && !nearSpawner(level, m))) {

			level.method_14199(class_2398.field_11251, mob.method_23317(),
					mob.method_23318() + 0.8, mob.method_23321(), 6, 0.25, 0.4, 0.25, 0.01);

			mob.method_31472();

		}

	}

	private static boolean nearSpawner(class_3218 level, class_1308 mob) {

		// busca spawners a 12 bloques nos chunks cargados veciños
		var c = mob.method_31476();

		for (int dx = -1; dx <= 1; dx++) {

			for (int dz = -1; dz <= 1; dz++) {

				if (!level.method_8393(c.field_9181 + dx, c.field_9180 + dz)) {
					continue;
				}

				for (var pos : level.method_8497(c.field_9181 + dx, c.field_9180 + dz).method_12021()) {

					// 144 is 12 squared. Only block entities in the loaded 3 × 3 chunks around the
					// mob are checked.
					if (pos.method_10262(mob.method_24515()) <= 144.0
							&& level.method_8321(pos) instanceof class_2636) {
						return true;
					}

				}

			}

		}

		return false;

	}

	/** Coidado: rexeneración se o dono está ferido; con potencia 2 quita tamén un efecto negativo. */
	private static void care(class_1657 owner, int p) {

		if (owner.method_6032() < owner.method_6063()) {
			effect(owner, class_1294.field_5924, 0);
		}

		if (p >= 2) {

			// Iterates over a copy, because removing an effect changes the owner's live
			// collection.
			for (class_1293 e : List.copyOf(owner.method_6026())) {

				// Removes only the first harmful effect found, then returns.
				if (((class_1291) e.method_5579().comp_349()).method_18792() == class_4081.field_18272) {
					owner.method_6016(e.method_5579());
					return;
				}

			}

		}

	}

	private static void effect(class_1309 target, class_6880<class_1291> effect, int amplifier) {
		// 140 ticks outlasts the 100-tick period by 40, so a renewed effect never lapses while the
		// waifu keeps working.
		target.method_6092(new class_1293(effect, 140, amplifier, true, false, true));
	}

	/**
	 * Bonus de dano cando unha waifu de apoio coa mesma gema e o mesmo dono traballa preto.
	 */
	public static float teamBonus(class_1297 source, class_1309 victim) {

		if (!(source instanceof AbstractWaifuEntity attacker) || !attacker.canFight()
				|| victim instanceof class_1657 || victim instanceof AbstractWaifuEntity
				|| attacker.method_6139() == null || attacker.waifuColor() == null) {
			return 1.0f;
		}

		class_238 box = attacker.method_5829().method_1014(OWNER_RANGE);

		// The attacker is helped by any other working support waifu within 16 blocks that has the
		// same gem and owner. Player and waifu victims never get the bonus.
		boolean helped = !attacker.method_37908().method_8390(AbstractWaifuEntity.class, box,
				w -> w != attacker && w.isSupport() && GemUtility.isWorking(w)
						&& w.waifuColor() == attacker.waifuColor()
						&& attacker.method_6139().equals(w.method_6139())).isEmpty();

		return helped ? 1.1f : 1.0f;

	}

}
