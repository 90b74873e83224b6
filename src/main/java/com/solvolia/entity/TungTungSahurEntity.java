/*
 * Tung Tung Sahur is a hostile boss mob that fights by chasing and swinging a bat, through the
 * inner BatAttackGoal; when a swing lands, it knocks the target away. method_5643 halves damage
 * from players, rate-limits a complaint message through hitMessageCooldown, and records in
 * rewardPlayer the player who earns the reward. On death, on the non-client side only,
 * handOutBalls asks resolveWinner for a player and gives that player four BLUE_BALL items, or
 * drops them when no player is found.
 */
package com.solvolia.entity;

import com.solvolia.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class TungTungSahurEntity extends class_1588 implements BossEntity {
    /**
     * Damage from a player is multiplied by this factor, so a 10.0 hit from a player lands as 5.0,
     * while damage from anything else is unscaled.
     */
    public static final float PLAYER_DAMAGE_MULTIPLIER = 0.5f;
    /**
     * The size of the reward stack, also passed twice as arguments to the defeat message.
     */
    public static final int BALL_REWARD = 4;

    /**
     * launchAway scales the normalised horizontal direction by this and sets the vertical
     * component to LAUNCH_VERTICAL.
     */
    private static final double LAUNCH_HORIZONTAL = 2.6D;
    private static final double LAUNCH_VERTICAL = 1.35D;
    /**
     * After a complaint, no further complaint is sent until method_6007 has counted this many
     * calls down.
     */
    private static final int HIT_MESSAGE_COOLDOWN = 80;
    /**
     * If resolveWinner finds no other candidate, it picks the nearest player inside this entity's
     * box grown by this amount.
     */
    private static final double REWARD_SEARCH_RANGE = 32.0D;

    private int hitMessageCooldown = 0;
    /**
     * This holds the UUID of the last player credited by rememberRewardOwner, or null until some
     * hit has credited one. Each qualifying hit overwrites it, so the last credited hitter wins.
     */
    @Nullable
    private UUID rewardPlayer;

    public TungTungSahurEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
        super(entityType, level);
        this.field_6194 = 70;
        this.method_5971();
        this.method_5665(class_2561.method_43470("§6Tung Tung Sahur"));
        this.method_5880(true);
        // The boss holds a BATE_BEISBOL stack in the class_1268.field_5808 slot, and method_5946
        // is given 0.0f for class_1304.field_6173.
        this.method_6122(class_1268.field_5808, new class_1799(ModItems.BATE_BEISBOL.get()));
        this.method_5946(class_1304.field_6173, 0.0f);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 320.0D)
                .method_26868(class_5134.field_23719, 0.3D)
                .method_26868(class_5134.field_23721, 12.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23718, 0.6D)
                .method_26868(class_5134.field_23717, 40.0D);
    }

    @Override
    protected void method_5959() {
        // BatAttackGoal at priority 2 does the chasing and swinging, and the only target selector
        // goal, class_1399, gives it targets.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new BatAttackGoal());
        this.field_6201.method_6277(6, new class_1394(this, 0.6D));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 16.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Hits whose source has no player or waifu behind it still do full damage but do not
        // change rewardPlayer.
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1657 player) {
            // Players for whom method_7337 or method_7325 is true cannot damage the boss at all,
            // and their hit is not recorded for the reward.
            if (player.method_7337() || player.method_7325()) {
                return false;
            }
            amount *= PLAYER_DAMAGE_MULTIPLIER;
            // This also refuses hits that were zero or negative before scaling, so those never
            // trigger a complaint or credit a player.
            if (amount <= 0.0f) {
                return false;
            }
            this.complainTo(player);
        }
        // Crediting happens before super.method_5643, so a hit is credited even if the superclass
        // then rejects it.
        this.rememberRewardOwner(attacker);
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // This countdown is the only thing that re-enables complainTo, one step per call of
        // method_6007.
        if (this.hitMessageCooldown > 0) {
            this.hitMessageCooldown--;
        }
    }

    private void launchAway(class_1309 target) {
        double dx = target.method_23317() - this.method_23317();
        double dz = target.method_23321() - this.method_23321();
        // The horizontal length is clamped to at least 0.1, so a target standing straight above
        // gets zero horizontal speed instead of a division by zero. For dx 3 and dz 4, the length
        // is 5 and the velocity becomes 1.56, 1.35, 2.08.
        double len = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
        target.method_18800(dx / len * LAUNCH_HORIZONTAL, LAUNCH_VERTICAL, dz / len * LAUNCH_HORIZONTAL);
        target.field_6037 = true;
        target.field_6007 = true;
    }

    private void complainTo(class_1657 player) {
        // While the cooldown is above zero, further player hits are still halved and credited,
        // only without a message.
        if (this.hitMessageCooldown > 0) {
            return;
        }
        this.hitMessageCooldown = HIT_MESSAGE_COOLDOWN;
        player.method_7353(class_2561.method_43471("message.solvolia.tung_tung_sahur_resists"), true);
    }

    private void rememberRewardOwner(@Nullable class_1297 attacker) {
        // A waifu's hit credits its owner, but only when method_35057 returns a class_1657; a
        // waifu with any other owner leaves rewardPlayer as it was.
        if (attacker instanceof AbstractWaifuEntity waifu) {
            if (waifu.method_35057() instanceof class_1657 owner) {
                this.rewardPlayer = owner.method_5667();
            }
        } else if (attacker instanceof class_1657 player) {
            this.rewardPlayer = player.method_5667();
        }
    }

    @Override
    public void method_6078(class_1282 source) {
        // Rewards are handed out only when field_9236 is false, before the superclass's own death
        // handling runs.
        if (!this.method_37908().field_9236) {
            this.handOutBalls(source);
        }
        super.method_6078(source);
    }

    private void handOutBalls(class_1282 source) {
        class_1657 winner = this.resolveWinner(source);
        class_1799 reward = new class_1799(ModItems.BLUE_BALL.get(), BALL_REWARD);

        // With no winner, the stack goes to method_5775 on the boss itself, and the message, sound
        // and particles are skipped.
        if (winner == null) {
            this.method_5775(reward);
            return;
        }

        // If method_7394 reports that the stack did not fit into the inventory, it is passed to
        // method_7328 instead.
        if (!winner.method_31548().method_7394(reward)) {
            winner.method_7328(reward, false);
        }

        winner.method_43496(class_2561.method_43469(
                "message.solvolia.tung_tung_sahur_defeated",
                BALL_REWARD,
                BALL_REWARD
        ));
        // The sound plays at the winner's position, which can be far from the boss when the winner
        // was found through rewardPlayer.
        winner.method_37908().method_8396(
                null,
                winner.method_24515(),
                class_3417.field_14709,
                class_3419.field_15248,
                1.0f,
                1.4f
        );

        // Forty particles burst around the boss, 1.0 above its base, on a class_3218 level only.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(
                    class_2398.field_11207,
                    this.method_23317(),
                    this.method_23318() + 1.0D,
                    this.method_23321(),
                    40,
                    0.7D,
                    0.9D,
                    0.7D,
                    0.12D
            );
        }
    }

    @Nullable
    private class_1657 resolveWinner(class_1282 source) {
        // The stored player counts only when method_18470 finds them in this level and method_5805
        // is true; otherwise the search falls through to the killing blow's attacker.
        if (this.rewardPlayer != null) {
            class_1657 player = this.method_37908().method_18470(this.rewardPlayer);
            if (player != null && player.method_5805()) {
                return player;
            }
        }

        // Next, the winner is the owner of a waifu that dealt the killing blow, and then a player
        // who dealt it directly.
        if (source.method_5529() instanceof AbstractWaifuEntity waifu
                && waifu.method_35057() instanceof class_1657 owner) {
            return owner;
        }

        if (source.method_5529() instanceof class_1657 player) {
            return player;
        }

        // As the last resort, the nearest player in the box grown by 32.0 for whom method_5805 is
        // true and method_7325 is false is chosen, or null if there is none.
        class_238 area = this.method_5829().method_1014(REWARD_SEARCH_RANGE);
        List<class_1657> nearby = this.method_37908().method_8390(
                class_1657.class,
                area,
                candidate -> candidate.method_5805() && !candidate.method_7325()
        );

        class_1657 closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (class_1657 nearbyPlayer : nearby) {
            double distance = nearbyPlayer.method_5858(this);
            // The strict comparison keeps the earlier player in the list when two are at exactly
            // the same distance.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = nearbyPlayer;
            }
        }
        return closest;
    }

    /**
     * This is a non-static inner class, so it can call launchAway and reach the boss's level; it
     * chases at speed 1.15 with true as the third argument.
     */
    private class BatAttackGoal extends class_1366 {
        BatAttackGoal() {
            super(TungTungSahurEntity.this, 1.15D, true);
        }

        @Override
        protected void method_6288(class_1309 target) {
            // field_6235 is read before and after the superclass swing, and knockback, sound and
            // particles follow only if the swing raised it, so a miss leaves the target where it
            // is.
            int hurtBefore = target.field_6235;
            super.method_6288(target);
            // Only launch the target when the swing actually landed
            if (target.field_6235 > hurtBefore) {
                launchAway(target);
                TungTungSahurEntity.this.method_37908().method_8396(
                        null,
                        TungTungSahurEntity.this.method_24515(),
                        class_3417.field_14999,
                        class_3419.field_15251,
                        1.4f,
                        0.7f
                );
                if (TungTungSahurEntity.this.method_37908() instanceof class_3218 serverLevel) {
                    // Sixteen particles burst 1.0 above the target's position.
                    class_243 burst = target.method_19538().method_1031(0.0D, 1.0D, 0.0D);
                    serverLevel.method_14199(
                            class_2398.field_11205,
                            burst.field_1352,
                            burst.field_1351,
                            burst.field_1350,
                            16,
                            0.4D,
                            0.6D,
                            0.4D,
                            0.25D
                    );
                }
            }
        }
    }
}
