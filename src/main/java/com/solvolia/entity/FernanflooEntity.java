/*
 * Implements a hostile boss whose hurt handler scales player damage and records which player gets
 * credit for the kill. The server-side tick counts cooldowns down and spawns Curly minions around
 * the boss, tracking their UUIDs so it can count the live ones. The minion list and the lifetime
 * summon count are saved and loaded with the entity. On death it removes live minions, then
 * resolves a winner through a fallback chain and gives them the reward.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Fernanfloo boss.
 *
 * <p>Damage dealt by <b>players</b> is halved and earns them a complaint. While he has a living
 * target he summons his Curlys (at most two alive at once, six in total). When he dies the
 * remaining Curlys vanish and the credited player receives Pink Balls.
 */
public class FernanflooEntity extends class_1588 implements BossEntity {
	/** Damage multiplier applied to hits that come from a player. */
	public static final float PLAYER_DAMAGE_MULTIPLIER = 0.5F;

	/** Pink Balls handed out on death. */
	public static final int BALL_REWARD = 3;

	/**
	 * The live-minion cap that summonMinions fills up to, for example spawning one Curly when one
	 * is still alive.
	 */
	private static final int MAX_MINIONS_ALIVE = 2;
	/**
	 * Lifetime cap checked before each summon; the count is kept across reloads.
	 */
	private static final int MAX_MINIONS_SUMMONED = 6;
	/**
	 * Wait after a summon that spawned at least one Curly; a summon that spawns none waits 40
	 * ticks instead.
	 */
	private static final int SUMMON_COOLDOWN_TICKS = 200;
	private static final double SUMMON_RADIUS = 2.5D;
	/**
	 * Ticks between complaint messages, shared across all players.
	 */
	private static final int HIT_MESSAGE_COOLDOWN = 80;
	private static final double MAX_HEALTH = 280D;
	private static final double REWARD_SEARCH_RANGE = 32D;

	private int hitMessageCooldown = 0;
	/**
	 * The starting value delays the first summon by 100 ticks; it is not saved, so a reload resets
	 * it to this value.
	 */
	private int summonCooldown = 100;
	private int minionsSummoned = 0;
	/**
	 * UUIDs of every Curly spawned; dead or unloaded ones stay listed but aliveMinions does not
	 * count them.
	 */
	private final List<UUID> minions = new ArrayList<>();
	/** The player credited for his defeat: the last player to hit him, directly or through a waifu. */
	@Nullable
	private UUID rewardPlayer;

	public FernanflooEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
		super(entityType, level);
		this.field_6194 = 60;
		this.method_5971();
		this.method_5665(class_2561.method_43470("§2Fernanfloo"));
		this.method_5880(true);
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, MAX_HEALTH)
				.method_26868(class_5134.field_23719, 0.3D)
				.method_26868(class_5134.field_23717, 40D)
				.method_26868(class_5134.field_23721, 11D)
				.method_26868(class_5134.field_23718, 0.4D)
				.method_26868(class_5134.field_23724, 4D);
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6201.method_6277(2, new class_1366(this, 1.2D, true));
		this.field_6201.method_6277(6, new class_1394(this, 0.6D));
		this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 16F));
		this.field_6201.method_6277(8, new class_1376(this));

		this.field_6185.method_6277(1, new class_1399(this));
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		class_1297 attacker = source.method_5529();

		if (attacker instanceof class_1657 player) {
			// Players with either flag set deal no damage at all.
			if (player.method_7337() || player.method_7325()) return false;

			// For example, an 11-point hit becomes 5.5; zero or negative input is then rejected.
			amount *= PLAYER_DAMAGE_MULTIPLIER;
			if (amount <= 0F) return false;

			complainTo(player);
		}

		// Runs for every attacker, null included, and before super, so credit is recorded even
		// when the hit is later rejected.
		rememberRewardOwner(attacker);

		return super.method_5643(source, amount);
	}

	@Override
	public void method_6007() {
		super.method_6007();

		// Counts down on both sides, before the client-side return below.
		if (hitMessageCooldown > 0) hitMessageCooldown--;
		if (method_37908().field_9236) return;

		// Keep the main hand empty.
		if (!method_5998(class_1268.field_5808).method_7960()) method_6122(class_1268.field_5808, class_1799.field_8037);

		// While counting down, the tick returns early, so targets are checked only after the
		// cooldown reaches zero.
		if (summonCooldown > 0) {
			summonCooldown--;
			return;
		}

		class_1309 target = method_5968();
		if (target != null && target.method_5805() && canSummon()) summonMinions();
	}

	private boolean canSummon() {
		if (minionsSummoned >= MAX_MINIONS_SUMMONED) return false;
		if (aliveMinions() >= MAX_MINIONS_ALIVE) return false;

		return summonCooldown <= 0;
	}

	@Override
	public void method_5652(class_2487 nbt) {
		// Only the minion list and lifetime count are saved; summonCooldown, hitMessageCooldown
		// and rewardPlayer return to their defaults after a reload.
		super.method_5652(nbt);
		class_2499 list = new class_2499();
		for (UUID id : minions) list.add(class_2512.method_25929(id));
		nbt.method_10566("Minions", list);
		nbt.method_10569("MinionsSummoned", minionsSummoned);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		minions.clear();
		class_2499 list = nbt.method_10554("Minions", 11);
		for (int i = 0; i < list.size(); i++) minions.add(class_2512.method_25930(list.get(i)));
		minionsSummoned = nbt.method_10550("MinionsSummoned");
	}

	private int aliveMinions() {
		// Returns 0 off the server level, since UUIDs resolve only there.
		if (!(method_37908() instanceof class_3218 serverLevel)) return 0;

		int alive = 0;
		for (UUID id : minions)
			if (serverLevel.method_14190(id) instanceof CurlyEntity curly && curly.method_5805()) alive++;

		return alive;
	}

	private void summonMinions() {
		if (!(method_37908() instanceof class_3218 serverLevel)) return;

		int summoned = 0;
		int alive = aliveMinions();

		// Stops early if findSpawnSpot fails, leaving fewer live minions than the cap.
		while (alive + summoned < MAX_MINIONS_ALIVE) {
			CurlyEntity curly = findSpawnSpot();
			if (curly == null) break;

			curly.setFernanflooId(method_5667());
			serverLevel.method_8649(curly);
			minions.add(curly.method_5667());
			summoned++;

			serverLevel.method_14199(class_2398.field_11203, curly.method_23317(), curly.method_23318() + 0.6D, curly.method_23321(), 12, 0.3D, 0.4D, 0.3D, 0.02D);
		}

		if (summoned > 0) {
			minionsSummoned += summoned;
			summonCooldown = SUMMON_COOLDOWN_TICKS;
			SoundCooldowns.play(method_37908(), method_24515(), ModSounds.FERNANFLOO_ATTACK.get(), class_3419.field_15251, 1F, 1F);
		} else {
			// A summon that spawns nothing retries after 40 ticks rather than the full cooldown.
			summonCooldown = 40;
		}
	}

	@Nullable
	private CurlyEntity findSpawnSpot() {
		// Up to four random points on a 2.5-block circle at the boss's height; each attempt
		// creates a fresh Curly, and rejected ones are never added to the level.
		for (int attempt = 0; attempt < 4; attempt++) {
			double angle = field_5974.method_43058() * Math.PI * 2D;
			double ox = Math.cos(angle) * SUMMON_RADIUS;
			double oz = Math.sin(angle) * SUMMON_RADIUS;

			CurlyEntity curly = ModEntities.CURLY.get().method_5883(method_37908());
			if (curly == null) return null;

			curly.method_5808(method_23317() + ox, method_23318(), method_23321() + oz, method_36454(), 0F);

			// The first candidate whose bounding box passes this level check is returned.
			if (method_37908().method_8587(curly, curly.method_5829())) return curly;
		}

		return null;
	}

	private void complainTo(class_1657 player) {
		// The first hit sends the message, and hits within the next 80 ticks stay silent,
		// whichever player lands them.
		if (hitMessageCooldown > 0) return;

		hitMessageCooldown = HIT_MESSAGE_COOLDOWN;
		player.method_7353(class_2561.method_43471("message.solvolia.fernanfloo_resists"), true);
	}

	private void rememberRewardOwner(@Nullable class_1297 attacker) {
		// A waifu credits its owner only when that owner is a player, and other attackers leave
		// the earlier credit unchanged, so the last player to score a hit keeps it.
		if (attacker instanceof AbstractWaifuEntity waifu) {
			if (waifu.method_35057() instanceof class_1657 owner) rewardPlayer = owner.method_5667();
		} else if (attacker instanceof class_1657 player) {
			rewardPlayer = player.method_5667();
		}
	}

	@Override
	public void method_6078(class_1282 source) {
		// Minions are removed and rewards given before super runs, and only on the server.
		if (!method_37908().field_9236) {
			dismissMinions();
			handOutBalls(source);
		}

		super.method_6078(source);
	}

	private void dismissMinions() {
		if (!(method_37908() instanceof class_3218 serverLevel)) return;

		for (UUID id : minions) {
			if (serverLevel.method_14190(id) instanceof CurlyEntity curly && curly.method_5805()) {
				serverLevel.method_14199(class_2398.field_11203, curly.method_23317(), curly.method_23318() + 0.6D, curly.method_23321(), 12, 0.3D, 0.4D, 0.3D, 0.02D);
				curly.method_31472();
			}
		}

		// Cleared after the loop, so dead or unloaded minions are dropped from the list as well.
		minions.clear();
	}

	private void handOutBalls(class_1282 source) {
		class_1657 winner = resolveWinner(source);
		class_1799 balls = new class_1799(ModItems.PINK_BALL.get(), BALL_REWARD);

		// With no winner, the stack is dropped at the boss instead.
		if (winner == null) {
			method_5775(balls);

			return;
		}

		// Whatever does not fit in the winner's inventory is dropped through the player.
		if (!winner.method_31548().method_7394(balls)) winner.method_7328(balls, false);

		winner.method_43496(class_2561.method_43469("message.solvolia.fernanfloo_defeated", BALL_REWARD, BALL_REWARD));
		winner.method_37908().method_8396(null, winner.method_24515(), class_3417.field_14709, class_3419.field_15248, 1F, 1.4F);

		if (method_37908() instanceof class_3218 serverLevel) {
			serverLevel.method_14199(class_2398.field_11207, method_23317(), method_23318() + 1D, method_23321(), 40, 0.7D, 0.9D, 0.7D, 0.12D);
			serverLevel.method_14199(class_2398.field_11211, winner.method_23317(), winner.method_23318() + 1.6D, winner.method_23321(), 10, 0.5D, 0.4D, 0.5D, 0.02D);
		}
	}

	@Nullable
	private class_1657 resolveWinner(class_1282 source) {
		// The fallback order is: the credited player if found and alive, then the killing waifu's
		// player owner, then the killing player, then the nearest player that passes the filter.
		if (rewardPlayer != null) {
			class_1657 player = method_37908().method_18470(rewardPlayer);
			if (player != null && player.method_5805()) return player;
		}

		if (source.method_5529() instanceof AbstractWaifuEntity waifu && waifu.method_35057() instanceof class_1657 owner) return owner;
		if (source.method_5529() instanceof class_1657 player) return player;

		// Candidates come from the boss's box expanded by 32 blocks on each side.
		class_238 area = method_5829().method_1014(REWARD_SEARCH_RANGE);
		List<class_1657> nearby = method_37908().method_8390(class_1657.class, area, candidate -> candidate.method_5805() && !candidate.method_7325());

		class_1657 closest = null;
		double closestDistance = Double.MAX_VALUE;

		for (class_1657 nearbyPlayer : nearby) {
			double distance = nearbyPlayer.method_5858(this);
			// Compares squared distances; the strict comparison keeps the first player found when
			// two are equally close, and the result is null when none qualify.
			if (distance < closestDistance) {
				closestDistance = distance;
				closest = nearbyPlayer;
			}
		}

		return closest;
	}
}
