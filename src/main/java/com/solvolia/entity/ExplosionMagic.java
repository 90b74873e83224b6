/*
 * Provides shared blast logic: a falloff damage pass over living entities near a point, and a
 * Crater that removes blocks from a cached offset table a limited number per call. The damage pass
 * and the crater are independent, so a caller runs each separately. The crater reads its offsets
 * once at construction through shell, which builds each radius's table only once. Every tick call
 * rechecks griefing, and a single failed check ends the crater for good.
 */
package com.solvolia.entity;

import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.team.TeamRules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * Shared blast math for every explosion the mod stages. Blocks come off a sorted shell table,
 * nearest first, so a crater can be drained over several ticks. Protected blocks, blocks with a
 * block entity and unbreakable blocks always survive.
 */
public final class ExplosionMagic {
	/**
	 * Blocks a crater never removes, compared by identity in protectedBlock.
	 */
	private static final class_2248[] PROTECTED = {
			class_2246.field_9987,
			class_2246.field_10499,
			class_2246.field_10525,
			class_2246.field_10395,
			class_2246.field_10263,
			class_2246.field_10465,
			class_2246.field_10369,
			class_2246.field_16540,
			class_2246.field_10027,
			class_2246.field_10398,
			class_2246.field_31037,
			class_2246.field_10008,
			class_2246.field_10316,
	};

	/**
	 * One offset table per exact radius value, read and written only inside the synchronized
	 * shell, so each distinct radius builds once and keeps its table.
	 */
	private static final Map<Double, int[]> SHELLS = new HashMap<>();
	/**
	 * Upper bound on the damage floor, which damage lowers further to 10% of maxDamage when that
	 * is smaller.
	 */
	private static final float MIN_DAMAGE = 6F;

	private ExplosionMagic() {}

	static boolean protectedBlock(class_2248 block) {
		for (class_2248 candidate : PROTECTED)
			if (block == candidate) return true;

		return false;
	}

	/** Block offsets inside a radius, nearest first, packed as (dx+64)<<16 | (dy+64)<<8 | (dz+64). */
	private static synchronized int[] shell(double radius) {
		// A cached array is shared by every crater of this radius, and Crater only reads it.
		int[] cached = SHELLS.get(radius);
		if (cached != null) return cached;

		List<long[]> keyed = new ArrayList<>();
		// Packing stores each axis in 8 bits with a +64 bias, so offsets stay valid only from -64
		// to 191 and radii up to 64.
		int extent = (int) Math.ceil(radius);
		double bound = radius * radius;

		for (int dx = -extent; dx <= extent; dx++)
			for (int dy = -extent; dy <= extent; dy++)
				for (int dz = -extent; dz <= extent; dz++) {
					int distance = (dx * dx) + (dy * dy) + (dz * dz);
					// Squared distance is compared against radius squared, e.g. radius 2.5 keeps
					// offsets whose squares sum to 6 or less.
					if (distance > bound) continue;

					int packed = ((dx + 64) << 16) | ((dy + 64) << 8) | (dz + 64);
					keyed.add(new long[]{distance, packed});
				}

		// List.sort is stable, so equal distances keep the dx, dy, dz loop order.
		keyed.sort(Comparator.comparingLong(entry -> entry[0]));

		int[] offsets = new int[keyed.size()];
		for (int i = 0; i < offsets.length; i++) offsets[i] = (int) keyed.get(i)[1];

		SHELLS.put(radius, offsets);
		return offsets;
	}

	public static boolean griefing(class_3218 level) {
		return MeguminConfig.enabled()
				&& (MeguminConfig.respectMobGriefing() ? CombatTerrain.canModify(level) : CombatTerrain.enabled());
	}

	/** Falloff blast damage for everything in range that the caster may legally hit; returns how many were hurt. */
	public static int damage(class_3218 level, class_243 center, double radius, float maxDamage, AbstractWaifuEntity caster, @Nullable class_1297 owner) {
		class_238 box = new class_238(center, center).method_1014(radius);
		// For maxDamage 40 the floor is min(6, 4) = 4; a victim at half radius gets falloff
		// 0.5^0.75 ≈ 0.595 and takes 4 + 36 × 0.595 ≈ 25.4.
		float minimum = Math.min(MIN_DAMAGE, maxDamage * 0.1F);
		int hit = 0;

		// The query box is a cube, so the distance check below drops victims in its corners beyond
		// the radius.
		for (class_1309 victim : level.method_18467(class_1309.class, box)) {
			if (!TeamRules.canHarm(caster, owner != null ? owner.method_5667() : null, victim)) continue;
			if (victim instanceof class_1657 player && (player.method_7337() || player.method_7325())) continue;

			double distance = victim.method_19538().method_1022(center);
			if (distance > radius) continue;

			double falloff = Math.pow(Math.max(0D, 1D - (distance / radius)), 0.75D);
			float applied = minimum + ((maxDamage - minimum) * (float) falloff);
			// Only a true return from the hurt call counts toward the result, but knockback and
			// the value below still apply to every victim that reached this point.
			if (victim.method_5643(level.method_48963().method_48819(caster, owner), WaifuTraining.fixedDamage(caster, applied)))
				hit++;

			class_243 away = victim.method_19538().method_1020(center);
			// A victim within about 0.01 blocks of the center gets no horizontal push, only the
			// vertical one.
			away = away.method_1027() < 1.0E-4D ? new class_243(0D, 0D, 0D) : away.method_1029();
			double strength = 0.6D + (1.4D * falloff);

			victim.method_5762(away.field_1352 * strength, 0.55D + (0.9D * falloff), away.field_1350 * strength);
			// Takes the larger of the current value and 120 × falloff, so an existing higher value
			// is never lowered.
			victim.method_20803(Math.max(victim.method_20802(), (int) (120D * falloff)));
		}

		return hit;
	}

	public static Crater crater(class_3218 level, class_243 center, double radius) {
		// The blast center is turned into a block position, and all crater offsets are measured
		// from it.
		return new Crater(level, class_2338.method_49638(center), radius);
	}

	/** A blast hole that can be drained a slice per tick. */
	public static final class Crater {
		private final class_3218 level;
		private final class_2338 origin;
		private final double radius;
		private final int[] offsets;
		/**
		 * Read from config once, so a later config change does not affect a crater that already
		 * exists.
		 */
		private final boolean drops;

		/**
		 * Cursor into offsets; it only moves forward, so each position is examined at most once.
		 */
		private int index;

		private Crater(class_3218 level, class_2338 origin, double radius) {
			this.level = level;
			this.origin = origin;
			this.radius = radius;
			this.offsets = shell(radius);
			this.drops = MeguminConfig.drops();
		}

		/** Breaks up to {@code budget} blocks this tick; returns how many actually came down. */
		public int tick(int budget) {
			if (!griefing(level)) {
				// Moving the cursor to the end makes done() true, so once griefing is off this
				// crater never breaks another block.
				index = offsets.length;
				return 0;
			}

			int broken = 0;

			// The budget counts only blocks actually broken, so skipped positions cost nothing and
			// one call may scan many offsets.
			while (index < offsets.length && broken < budget) {
				int packed = offsets[index++];
				// Reverses the packing in shell by masking each 8-bit field and removing the +64
				// bias.
				int dx = ((packed >> 16) & 0xFF) - 64;
				int dy = ((packed >> 8) & 0xFF) - 64;
				int dz = (packed & 0xFF) - 64;

				class_2338 pos = origin.method_10069(dx, dy, dz);
				if (!level.method_8477(pos)) continue;

				class_2680 state = level.method_8320(pos);
				if (state.method_26215() || state.method_31709() || protectedBlock(state.method_26204())) continue;
				// A negative value from this state query marks the unbreakable case, which is left
				// standing.
				if (state.method_26214(level, pos) < 0F) continue;

				if (drops) level.method_22352(pos, true);
				else level.method_8652(pos, class_2246.field_10124.method_9564(), 2);

				broken++;
			}

			return broken;
		}

		public boolean done() {
			// True both when every offset has been consumed and when tick abandoned the crater.
			return index >= offsets.length;
		}

		public double radius() {
			return radius;
		}
	}
}
