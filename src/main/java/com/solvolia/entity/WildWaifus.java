package com.solvolia.entity;

import com.solvolia.gacha.GachaSavedData;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.registry.ModItems;
import com.solvolia.team.TeamRules;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * Interaction with collectible waifus in the wild.
 *
 * Wild waifus are normal waifu mobs tagged via {@link #markWild}. To catch one you
 * have to hold enough pink balls in your MAIN hand and right-click her. If she is
 * not yours yet, the pink balls are consumed and the RNG roll decides whether you
 * catch her; a per-player pity counter makes the catch certain once the attempt
 * count reaches {@link WildWaifuConfig#tamePity}. If the waifu is already yours,
 * right-clicking her does not take balls. While she is wild she deals no damage
 * to players.
 *
 * Persistence is explicit: {@link #markWild} writes the marker tag and
 * {@link #isWild} reads it, so the wild state survives a save/load.
 */
public final class WildWaifus {
	/** Tag marking a waifu as a free wild one. */
	private static final String KEY_WILD = "solvolia_wild";

	/** Suffix added to the wild waifu's name so players can tell them apart. */
	private static final String WILD_SUFFIX = " §7(salvaje)";

	/** Per-player, per-waifu capture attempts (the pity loop). */
	private static final Map<UUID, Map<String, Integer>> ATTEMPTS = new HashMap<>();

	private WildWaifus() {
	}

	public static void init() {
		// A wild waifu never hurts a PLAYER: damage she deals to players is
		// cancelled here, on the server.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			class_1297 attacker = source.method_5529();
			// Only damage attributed to a wild waifu and aimed at a player is cancelled. Other
			// mobs she hits still take it.
			if (attacker instanceof AbstractWaifuEntity waifu && isWild(waifu)
				&& entity instanceof class_1657) {
				return false;
			}
			return true;
		});
	}

	/** Marks {@code waifu} as a free wild waifu: tagged, at full health and with the wild suffix in her name. */
	public static void markWild(AbstractWaifuEntity waifu) {
		// The marker tag goes on first, so isWild holds as soon as she is added to the level.
		waifu.method_5780(KEY_WILD);
		waifu.method_5971();
		waifu.method_6033(waifu.method_6063());
		waifu.method_5665(class_2561.method_43470(waifu.method_5476().getString() + WILD_SUFFIX));
	}

	/** Whether {@code waifu} is a free wild waifu (persists thanks to the tag). */
	public static boolean isWild(AbstractWaifuEntity waifu) {
		// Both conditions are required. A tagged waifu with a non-null method_6139 result does not
		// count as wild.
		return waifu.method_6139() == null && waifu.method_5752().contains(KEY_WILD);
	}

	/**
	 * Right-click on a wild waifu. Requires {@code claimCost} pink balls in the main
	 * hand; consumes them and rolls for her one in {@code tameOdds}, with a pity
	 * counter: on attempt #{@code tamePity} she is caught no matter the RNG.
	 */
	public static class_1269 onInteract(AbstractWaifuEntity waifu, class_1657 player) {
		if (!WildWaifuConfig.active() || !(player instanceof class_3222 serverPlayer)) {
			return class_1269.field_5811;
		}
		WaifuRoster.Entry entry = rosterOf(waifu);
		if (entry == null) {
			return class_1269.field_5811;
		}
		if (WaifuRoster.owns(serverPlayer, entry)) {
			// Already yours: right-clicking does not take balls.
			serverPlayer.method_7353(
					class_2561.method_43469("solvolia.wild.already_have", entry.name()), true);
			return class_1269.field_5811;
		}
		int cost = WildWaifuConfig.claimCost();
		class_1799 held = serverPlayer.method_6047();
		// The item and amount are checked before the team rule, so a player without enough balls
		// gets the ball message even when the team is full.
		if (!held.method_31574(ModItems.PINK_BALL.get())) {
			hint(serverPlayer, cost);
			return class_1269.field_5811;
		}
		// A short stack is refused untouched; partial payment never happens.
		if (held.method_7947() < cost) {
			// One catch costs `cost`: say so up front rather than take them all and refuse.
			serverPlayer.method_43496(
					class_2561.method_43469("solvolia.wild.need_balls", entry.name(), cost, held.method_7947()));
			return class_1269.field_5811;
		}
		// A full team refuses to take her, and the rule explains itself instead of
		// eating the pink balls.
		if (!TeamRules.canSummon(serverPlayer)) {
			TeamRules.messageFull(serverPlayer);
			return class_1269.field_5811;
		}
		// When this ability flag is set no balls are taken, but the attempt still counts toward
		// pity.
		if (!serverPlayer.method_31549().field_7477) {
			held.method_7934(cost);
		}
		int pity = WildWaifuConfig.tamePity();
		// Attempts are kept per player and per roster id, not per entity. Tries against any waifu
		// of the same kind add up, and they are lost on restart since ATTEMPTS lives only in
		// memory.
		int attempt = nextAttempt(serverPlayer, entry);
		// Catching does not depend only on RNG: on attempt number tame_pity the waifu
		// yields. In every other case it is the roll (1 in tame_odds) that decides.
		if (attempt >= pity || serverPlayer.method_59922().method_43048(WildWaifuConfig.tameOdds()) == 0) {
			// The counter is cleared before taming, so the next waifu of this kind starts again at
			// attempt 1.
			resetAttempts(serverPlayer, entry);
			tame(waifu, serverPlayer, entry, attempt, pity);
			return class_1269.field_21466;
		}
		refused(serverPlayer, waifu, attempt, pity, cost);
		return class_1269.field_21466;
	}

	/** Turns {@code waifu} into the player's owned waifu and records the claim. */
	private static void tame(AbstractWaifuEntity waifu, class_3222 player, WaifuRoster.Entry entry,
			int attempt, int pity) {
		waifu.method_6170(player);
		waifu.method_5738(KEY_WILD);
		// replace removes every occurrence of the suffix in the name, not just a trailing one.
		waifu.method_5665(class_2561.method_43470(
				waifu.method_5476().getString().replace(WILD_SUFFIX, "")));
		// Record the claim in the saved data.
		GachaSavedData.get(waifu.method_37908()).claimWild(player.method_5667(), entry.id());

		// The name is read after the suffix is stripped, so the message shows her clean name.
		String who = waifu.method_5476().getString();
		player.method_43496(class_2561.method_43469("solvolia.wild.joined", who));
		if (attempt >= pity) {
			player.method_43496(class_2561.method_43469("solvolia.wild.pity_claim", attempt, pity));
		}
		player.method_43496(class_2561.method_43471("message.solvolia.wild_waifus.1"));

		if (waifu.method_37908() instanceof class_3218 serverLevel) {
			serverLevel.method_14199(class_2398.field_11201, waifu.method_23317(), waifu.method_23318() + 1.6,
					waifu.method_23321(), 8, 0.4, 0.4, 0.4, 0.1);
			serverLevel.method_14199(class_2398.field_11211, waifu.method_23317(), waifu.method_23318() + 1.2,
					waifu.method_23321(), 16, 0.5, 0.5, 0.5, 0.2);
		}
		waifu.method_37908().method_8396(null, waifu.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 1.5F);
		waifu.method_37908().method_8396(null, waifu.method_24515(), class_3417.field_14627, class_3419.field_15248, 1.0F, 1.2F);
	}

	/**
	 * Failed attempt. She is still wild, and the next try against her is one step
	 * closer to certain. Says so in the action bar, so it is never a mystery why she
	 * is not coming with you.
	 */
	private static void refused(
		class_3222 player,
		AbstractWaifuEntity waifu,
		int attempt,
		int pity,
		int cost
	) {
		player.method_7353(class_2561.method_43469(
				"solvolia.wild.refused",
				waifu.method_5476().getString(),
				attempt,
				pity,
				cost,
				player.method_6047().method_7947()
			), true);
		// Hints appear halfway and on the last try before the guarantee. With pity 10 that is
		// attempts 5 and 9; with pity 3, attempts 1 and 2.
		if (attempt == pity / 2 || attempt == pity - 1) {
			player.method_43496(class_2561.method_43469(
				"solvolia.wild.pity_hint",
				attempt,
				pity,
				pity
			));
		}
		if (waifu.method_37908() instanceof class_3218 serverLevel) {
			serverLevel.method_14199(class_2398.field_11231, waifu.method_23317(), waifu.method_23318() + 1.6,
					waifu.method_23321(), 4, 0.3, 0.3, 0.3, 0.0);
		}
	}

	/** Roster entry of the clicked waifu's kind, looked up by the path of her entity type id. */
	private static WaifuRoster.Entry rosterOf(AbstractWaifuEntity waifu) {
		// byId can yield null for an unlisted type, and onInteract then passes without taking
		// anything.
		return WaifuRoster.byId(class_7923.field_41177.method_10221(waifu.method_5864()).method_12832());
	}

	private static int nextAttempt(class_3222 player, WaifuRoster.Entry entry) {
		Map<String, Integer> counts = ATTEMPTS.computeIfAbsent(player.method_5667(), k -> new HashMap<>());
		int attempt = counts.getOrDefault(entry.id(), 0) + 1;
		counts.put(entry.id(), attempt);
		return attempt;
	}

	private static void resetAttempts(class_3222 player, WaifuRoster.Entry entry) {
		// counts is null for a player who has never tried.
		Map<String, Integer> counts = ATTEMPTS.get(player.method_5667());
		if (counts != null) {
			counts.remove(entry.id());
		}
	}

	/** Tells how taming works when the player has no pink balls in the main hand. */
	private static void hint(class_3222 player, int cost) {
		player.method_7353(class_2561.method_43469(
			"solvolia.wild.hint",
			cost,
			WildWaifuConfig.tameOdds(),
			WildWaifuConfig.tamePity()
		), true);
	}
}
