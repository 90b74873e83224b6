package com.solvolia.entity;

import com.solvolia.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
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
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * The bosses that spawn on their own (Ricardo Milos, Doctor House, Wilson): damage dealt by
 * <b>players</b> is halved and earns them a complaint. He fights only whoever hits him. When he
 * dies the credited player receives Pink Balls. The id names his messages.
 */
public abstract class HumanoidBossEntity extends class_1588 implements BossEntity {
	/** Damage multiplier applied to hits that come from a player. */
	public static final float PLAYER_DAMAGE_MULTIPLIER = 0.5F;

	/** Pink Balls handed out on death. */
	public static final int BALL_REWARD = 3;

	private static final int HIT_MESSAGE_COOLDOWN = 80;
	private static final double REWARD_SEARCH_RANGE = 32D;

	private final String id;

	private int hitMessageCooldown = 0;
	/** The player credited for his defeat: the last player to hit him, directly or through a waifu. */
	@Nullable
	private UUID rewardPlayer;

	protected HumanoidBossEntity(class_1299<? extends class_1588> entityType, class_1937 level, String id, String name) {
		super(entityType, level);
		this.id = id;
		this.field_6194 = 60;
		this.method_5971();
		this.method_5665(class_2561.method_43470(name));
		this.method_5880(true);
	}

	protected static class_5132.class_5133 attributes(double maxHealth, double speed, double attack, double armor) {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, maxHealth)
				.method_26868(class_5134.field_23719, speed)
				.method_26868(class_5134.field_23717, 40D)
				.method_26868(class_5134.field_23721, attack)
				.method_26868(class_5134.field_23718, 0.4D)
				.method_26868(class_5134.field_23724, armor);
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
			// Creative and spectator hits are refused outright, with no complaint and no credit.
			if (player.method_7337() || player.method_7325()) return false;

			amount *= PLAYER_DAMAGE_MULTIPLIER;
			if (amount <= 0F) return false;

			complainTo(player);
		}

		rememberRewardOwner(attacker);

		return super.method_5643(source, amount);
	}

	@Override
	public void method_6007() {
		super.method_6007();

		if (hitMessageCooldown > 0) hitMessageCooldown--;
	}

	/** One cooldown shared by all players, so at most one complaint every 80 ticks. */
	private void complainTo(class_1657 player) {
		if (hitMessageCooldown > 0) return;

		hitMessageCooldown = HIT_MESSAGE_COOLDOWN;
		player.method_7353(class_2561.method_43471("message.solvolia." + id + "_resists"), true);
	}

	private void rememberRewardOwner(@Nullable class_1297 attacker) {
		if (attacker instanceof AbstractWaifuEntity waifu) {
			if (waifu.method_35057() instanceof class_1657 owner) rewardPlayer = owner.method_5667();
		} else if (attacker instanceof class_1657 player) {
			rewardPlayer = player.method_5667();
		}
	}

	@Override
	public void method_6078(class_1282 source) {
		// Server only: the reward is handed out before the superclass death handling runs.
		if (!method_37908().field_9236) handOutBalls(source);

		super.method_6078(source);
	}

	private void handOutBalls(class_1282 source) {
		class_1657 winner = resolveWinner(source);
		class_1799 balls = new class_1799(ModItems.PINK_BALL.get(), BALL_REWARD);

		if (winner == null) {
			// With no winner, the balls drop where he stands.
			method_5775(balls);

			return;
		}

		// If the inventory cannot take the balls, they drop at the player.
		if (!winner.method_31548().method_7394(balls)) winner.method_7328(balls, false);

		winner.method_43496(class_2561.method_43469("message.solvolia." + id + "_defeated", BALL_REWARD, BALL_REWARD));
		winner.method_37908().method_8396(null, winner.method_24515(), class_3417.field_14709, class_3419.field_15248, 1F, 1.4F);

		if (method_37908() instanceof class_3218 serverLevel) {
			serverLevel.method_14199(class_2398.field_11207, method_23317(), method_23318() + 1D, method_23321(), 40, 0.7D, 0.9D, 0.7D, 0.12D);
		}
	}

	@Nullable
	private class_1657 resolveWinner(class_1282 source) {
		// Order: remembered player if found and alive, then the killer's player owner, then the
		// killer, then the nearest living non-spectator within 32 blocks of his box.
		if (rewardPlayer != null) {
			class_1657 player = method_37908().method_18470(rewardPlayer);
			if (player != null && player.method_5805()) return player;
		}

		if (source.method_5529() instanceof AbstractWaifuEntity waifu && waifu.method_35057() instanceof class_1657 owner) return owner;
		if (source.method_5529() instanceof class_1657 player) return player;

		class_238 area = method_5829().method_1014(REWARD_SEARCH_RANGE);
		List<class_1657> nearby = method_37908().method_8390(class_1657.class, area, candidate -> candidate.method_5805() && !candidate.method_7325());

		class_1657 closest = null;
		double closestDistance = Double.MAX_VALUE;

		for (class_1657 nearbyPlayer : nearby) {
			double distance = nearbyPlayer.method_5858(this);
			if (distance < closestDistance) {
				closestDistance = distance;
				closest = nearbyPlayer;
			}
		}

		return closest;
	}
}
