/*
 * Runs item-paid pulls on two banners for a server-side player. Each banner has its own ball item,
 * which is counted and then removed from the inventory. Each pull rolls a five-star chance that
 * rises with a per-player pity counter kept in GachaSavedData. Promo pulls add a
 * featured-or-consolation 50/50 with a carried guarantee, a four-star track with its own pity, and
 * a chance of a bonus unit; standard pulls only roll five-stars. Misses hand out a weighted food
 * item, and won units arrive as token items announced with chat, particles and sound.
 */
package com.solvolia.gacha;

import com.solvolia.color.WaifuColor;
import com.solvolia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Only static methods, and the private constructor blocks instances, so all lasting per-player
 * state lives in GachaSavedData rather than here.
 */
public final class GachaService {

    /**
     * Five-star chance is BASE_RATE until the pull number passes SOFT_PITY_START, then grows by
     * SOFT_PITY_STEP per pull: pull 51 gives 0.016 + 0.06 = 0.076, pull 55 gives 0.316, pull 63
     * gives 0.796. Pull 64 hits HARD_PITY and is forced, so the chance never needs to exceed 1.
     */
    public static final double BASE_RATE = 0.016;
    public static final double SOFT_PITY_STEP = 0.06;
    public static final int SOFT_PITY_START = 50;
    public static final int HARD_PITY = 64;
    /**
     * Four-star odds apply only to promo pulls that missed the five-star; HARD_PITY_FOUR forces
     * the four-star branch once pity4 + 1 reaches 32.
     */
    public static final double FOUR_STAR_RATE = 0.10;
    public static final int HARD_PITY_FOUR = 32;
    /**
     * Compared against a float roll after each promo five-star to decide whether a second, bonus
     * unit is also granted.
     */
    public static final float DOUBLE_CHANCE = 0.15f;

    public enum Banner { PROMO, STANDARD }

    /**
     * Returned from every pull. success starts true and only deny() flips it, so a denied result
     * carries no prizes and its pity fields stay at their defaults of zero and false.
     */
    public static final class Result {
        public final Banner banner;
        public boolean success = true;
        public @Nullable class_2561 denial;
        public final List<WaifuRoster.Entry> waifus = new ArrayList<>();
        public final List<class_1799> food = new ArrayList<>();
        public int fiveStars;
        public int fourStars;
        public int pity;
        public int pity4;
        public int standardPity;
        public boolean guaranteed;

        Result(Banner banner) {
            this.banner = banner;
        }

        void deny(class_2561 message) {
            this.success = false;
            this.denial = message;
        }
    }

    private GachaService() {}

    /**
     * Sums the stack counts of every inventory slot holding this banner's ball item; callers
     * compare this total with the pull count before consumeBalls runs.
     */
    public static int countBalls(class_1657 player, Banner banner) {
        class_1792 wanted = ballItem(banner);
        int count = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(wanted)) {
                count += s.method_7947();
            }
        }
        return count;
    }

    public static class_1792 ballItem(Banner banner) {
        return banner == Banner.PROMO ? ModItems.PINK_BALL.get() : ModItems.BLUE_BALL.get();
    }

    /**
     * Convenience overload that resolves the player's owned ids first. Used as the gate that
     * denies a pull once nothing is left to win.
     */
    public static boolean hasTargets(class_1657 player, Banner banner) {
        return hasTargets(banner, WaifuRoster.ownedIds(player));
    }

    public static WaifuRoster.Entry spotlight(class_3218 level, Banner banner) {
        return banner == Banner.PROMO
                ? WaifuRoster.featured(level)
                : WaifuRoster.featuredStandard(level);
    }

    /**
     * The gem only changes the promo pick; the standard banner ignores it and gives the same
     * result as the two-argument overload.
     */
    public static WaifuRoster.Entry spotlight(class_3218 level, Banner banner, WaifuColor gem) {
        return banner == Banner.PROMO
                ? WaifuRoster.featured(level, gem)
                : WaifuRoster.featuredStandard(level);
    }

    /**
     * True as soon as one pool entry is both in the gacha and missing from ownedIds. An empty
     * pool, or one whose entries are all owned or excluded, gives false.
     */
    public static boolean hasTargets(Banner banner, Set<String> ownedIds) {
        for (WaifuRoster.Entry e : pool(banner)) {
            if (WaifuRoster.inGacha(e) && !ownedIds.contains(e.id())) {
                return true;
            }
        }
        return false;
    }

    private static List<WaifuRoster.Entry> pool(Banner banner) {
        return banner == Banner.PROMO ? WaifuRoster.PROMO_ROTATION : WaifuRoster.STANDARD_POOL;
    }

    /**
     * Counts only entries that pass inGacha, so the number shown in the "full" denial matches what
     * hasTargets scans.
     */
    public static int poolSize(Banner banner) {
        int n = 0;
        for (WaifuRoster.Entry e : pool(banner)) {
            if (WaifuRoster.inGacha(e)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets bit i when STANDARD_POOL entry i is owned. For example, owning entries 0 and 2 gives
     * binary 101, which is 5.
     */
    public static int standardOwnedMask(Set<String> ownedIds) {
        int mask = 0;
        for (int i = 0; i < WaifuRoster.STANDARD_POOL.size(); i++) {
            if (ownedIds.contains(WaifuRoster.STANDARD_POOL.get(i).id())) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    public static int standardOwnedMask(class_1657 player) {
        return standardOwnedMask(WaifuRoster.ownedIds(player));
    }

    /**
     * Uses the gem of the day from the player's level when the caller does not pick one.
     */
    public static Result pull(class_3222 player, Banner banner, int count) {
        return pull(player, banner, count, WaifuRoster.gemOfDay(player.method_51469()));
    }

    public static Result pull(class_3222 player, Banner banner, int count, WaifuColor gem) {
        Result result = banner == Banner.PROMO ? pullPromo(player, count, gem) : pullStandard(player, count);
        // Denial messages are only sent here, so pullPromo and pullStandard just record them in
        // the Result.
        if (!result.success && result.denial != null) {
            player.method_43496(result.denial);
        }
        return result;
    }

    private static Result pullPromo(class_3222 player, int count, WaifuColor gem) {
        Result result = new Result(Banner.PROMO);
        class_3218 level = player.method_51469();
        GachaSavedData data = GachaSavedData.get(level);
        GachaSavedData.PlayerState state = data.state(player.method_5667());

        // Checked before counting balls, so a player with nothing left to win keeps their balls.
        if (!hasTargets(player, Banner.PROMO)) {
            result.deny(class_2561.method_43469("solvolia.gacha.promo_full", poolSize(Banner.PROMO))
                    .method_10852(GachaConfig.excluded()
                            ? class_2561.method_43471("solvolia.gacha.excluded_note")
                            : class_2561.method_43473()));
            return result;
        }
        WaifuRoster.Entry featured = WaifuRoster.featured(level, gem);
        int balls = countBalls(player, Banner.PROMO);
        if (balls < count) {
            result.deny(class_2561.method_43469("solvolia.gacha.need_pink", count, balls));
            return result;
        }
        // Balls are removed before any roll. countBalls has just confirmed there are at least
        // count of them, so consumeBalls can take the full amount.
        consumeBalls(player, Banner.PROMO, count);

        // Only a notice. The pull still goes ahead, and resolveFiveStar then routes wins away from
        // the owned featured unit when it can.
        if (WaifuRoster.owns(player, featured)) {
            player.method_43496(class_2561.method_43469("solvolia.gacha.featured_owned", featured.name()));
        }

        List<String> foodNames = new ArrayList<>();
        List<String> wonNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int pullNumber = state.pity + 1;
            // Soft pity: the rate climbs linearly past SOFT_PITY_START, hard pity forces the win.
            double chance = BASE_RATE + (pullNumber > SOFT_PITY_START ? SOFT_PITY_STEP * (pullNumber - SOFT_PITY_START) : 0);
            // pullNumber is the pull about to happen, so a pity of 63 makes pullNumber 64 and
            // forces the win without rolling.
            boolean fiveStar = pullNumber >= HARD_PITY || player.method_59922().method_43058() < chance;
            if (fiveStar) {
                WaifuRoster.Entry won = resolveFiveStar(player, featured, state);
                result.fiveStars++;
                result.waifus.add(won);
                // A five-star resets both counters, so a four-star can't be forced on the pull
                // right after a five-star.
                state.pity = 0;
                state.pity4 = 0;
                giveToken(player, won);
                wonNames.add(won.name());
                announceFiveStar(level, player, won, featured);
                if (player.method_59922().method_43057() < DOUBLE_CHANCE) {
                    // Tries the roster's next entry first and swaps to a random unowned one if
                    // that is owned. The second owns() check also drops the bonus when the swap
                    // returns an owned or null entry.
                    var bonus = WaifuRoster.next(won);
                    if (bonus != null && WaifuRoster.owns(player, bonus)) {
                        bonus = WaifuRoster.randomUnowned(player, won);
                    }
                    if (bonus != null && !WaifuRoster.owns(player, bonus)) {
                        result.waifus.add(bonus);
                        giveToken(player, bonus);
                        wonNames.add(bonus.name());
                        announceDouble(level, player, bonus);
                    }
                }
            } else {
                // The five-star pity grows on every miss, whether or not the four-star branch then
                // pays out.
                state.pity++;
                if (state.pity4 + 1 >= HARD_PITY_FOUR || player.method_59922().method_43058() < FOUR_STAR_RATE) {
                    var four = WaifuRoster.randomFourStarUnowned(player);
                    // pity4 resets even when no unowned four-star exists. That pull then gives
                    // food, and the four-star track starts over from zero.
                    state.pity4 = 0;
                    if (four != null) {
                        result.fourStars++;
                        result.waifus.add(four);
                        giveToken(player, four);
                        wonNames.add(four.name());
                        announceFourStar(level, player, four);
                        // Skips the food line below, so a paid-out four-star gives no food.
                        continue;
                    }
                } else {
                    state.pity4++;
                }
                // No four-star available or rolled: fall back to a food prize.
                result.food.add(giveFood(player, level.method_8409(), foodNames));
            }
        }

        // Called once after the loop, so it sees every change the rolls made to state.
        data.method_80();
        class_5250 pityLine =
                class_2561.method_43469("solvolia.gacha.pity_start", state.pity, HARD_PITY);
        if (state.guaranteed) {
            pityLine.method_10852(class_2561.method_43471("solvolia.gacha.pity_guaranteed"));
        }
        pityLine.method_10852(class_2561.method_43469("solvolia.gacha.pity_four", state.pity4, HARD_PITY_FOUR));
        // Multi-pulls get one summary. A single pull with no unit names the food, and a single win
        // only shows the pity line because the announce call already showed the unit.
        if (count > 1) {
            class_5250 msg = class_2561.method_43469(
                    "solvolia.gacha.pull_x10", result.fiveStars, result.fourStars);
            if (!wonNames.isEmpty()) {
                msg.method_10852(class_2561.method_43469("solvolia.gacha.pull_names", String.join("§7, §f", wonNames)));
            }
            msg.method_10852(class_2561.method_43469("solvolia.gacha.pull_food", result.food.size())).method_10852(pityLine);
            player.method_43496(msg);
        } else if (result.fiveStars == 0 && result.fourStars == 0) {
            player.method_43496(class_2561.method_43469("solvolia.gacha.pull_cooked",
                    featured.name(), String.join("§7, §f", foodNames)).method_10852(pityLine));
        } else {
            player.method_43496(class_2561.method_43471("solvolia.gacha.prefix").method_10852(pityLine));
        }
        fillPity(result, state);
        return result;
    }

    /**
     * An active guarantee always yields the featured unit and clears itself. Otherwise a coin flip
     * wins the featured unit only if it is not owned yet. A loss gives a standard consolation and
     * sets the guarantee. If no consolation is available, the featured unit is returned even when
     * it is already owned.
     */
    private static WaifuRoster.Entry resolveFiveStar(class_1657 player,
                                                     WaifuRoster.Entry featured,
                                                     GachaSavedData.PlayerState state) {
        if (state.guaranteed) {
            state.guaranteed = false;
            return featured;
        }
        if (player.method_59922().method_43056() && !WaifuRoster.owns(player, featured)) {
            return featured;
        }
        // Lost the 50/50: hand out a standard unit and guarantee the featured one next time.
        var consolation = WaifuRoster.randomStandardUnowned(player, featured);
        if (consolation != null) {
            state.guaranteed = true;
            return consolation;
        }
        return featured;
    }

    /**
     * Same shape as pullPromo, but with no 50/50, no four-star track and no bonus. Its counter is
     * standardPity, kept apart from the promo pity.
     */
    private static Result pullStandard(class_3222 player, int count) {
        Result result = new Result(Banner.STANDARD);
        class_3218 level = player.method_51469();
        GachaSavedData data = GachaSavedData.get(level);
        GachaSavedData.PlayerState state = data.state(player.method_5667());

        if (!hasTargets(player, Banner.STANDARD)) {
            result.deny(class_2561.method_43469("solvolia.gacha.standard_full", poolSize(Banner.STANDARD))
                    .method_10852(GachaConfig.excluded()
                            ? class_2561.method_43471("solvolia.gacha.excluded_note")
                            : class_2561.method_43473()));
            return result;
        }
        int balls = countBalls(player, Banner.STANDARD);
        if (balls < count) {
            result.deny(class_2561.method_43469("solvolia.gacha.need_blue", count, balls));
            return result;
        }
        consumeBalls(player, Banner.STANDARD, count);

        List<String> foodNames = new ArrayList<>();
        List<String> wonNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int pullNumber = state.standardPity + 1;
            double chance = BASE_RATE + (pullNumber > SOFT_PITY_START ? SOFT_PITY_STEP * (pullNumber - SOFT_PITY_START) : 0);
            boolean fiveStar = pullNumber >= HARD_PITY || player.method_59922().method_43058() < chance;
            if (fiveStar) {
                var won = randomStandardUnowned(player);
                // A rolled five-star with no unowned standard unit counts as a miss: pity keeps
                // climbing and food is given instead.
                if (won == null) {
                    state.standardPity++;
                    result.food.add(giveFood(player, level.method_8409(), foodNames));
                } else {
                    result.fiveStars++;
                    result.waifus.add(won);
                    state.standardPity = 0;
                    giveToken(player, won);
                    wonNames.add(won.name());
                    announceStandardFiveStar(level, player, won);
                }
            } else {
                state.standardPity++;
                result.food.add(giveFood(player, level.method_8409(), foodNames));
            }
        }

        data.method_80();

        if (count > 1) {
            class_5250 msg = class_2561.method_43469(
                    "solvolia.gacha.std_x10", result.fiveStars);
            if (!wonNames.isEmpty()) {
                msg.method_10852(class_2561.method_43469("solvolia.gacha.pull_names",
                        String.join("§7, §f", wonNames)));
            }
            msg.method_10852(class_2561.method_43469("solvolia.gacha.std_x10_food", result.food.size()))
                    .method_10852(class_2561.method_43469("solvolia.gacha.std_pity",
                            state.standardPity, HARD_PITY));
            player.method_43496(msg);
        } else if (result.fiveStars == 0) {
            player.method_43496(class_2561.method_43469("solvolia.gacha.std_cooked",
                    String.join("§7, §f", foodNames)).method_10852(class_2561.method_43469(
                    "solvolia.gacha.std_pity", state.standardPity, HARD_PITY)));
        } else {
            player.method_43496(class_2561.method_43471("solvolia.gacha.prefix")
                    .method_10852(class_2561.method_43469("solvolia.gacha.std_pity",
                            state.standardPity, HARD_PITY)));
        }

        // Copies the same fields as fillPity, so callers also see the untouched promo counters.
        result.standardPity = state.standardPity;
        result.pity = state.pity;
        result.pity4 = state.pity4;
        result.guaranteed = state.guaranteed;
        return result;
    }

    @Nullable
    private static WaifuRoster.Entry randomStandardUnowned(class_1657 player) {
        List<WaifuRoster.Entry> libres = new ArrayList<>();
        for (WaifuRoster.Entry e : WaifuRoster.STANDARD_POOL) {
            if (WaifuRoster.inGacha(e) && !WaifuRoster.owns(player, e)) {
                libres.add(e);
            }
        }
        if (libres.isEmpty()) {
            return null;
        }
        return libres.get(player.method_59922().method_43048(libres.size()));
    }

    /**
     * Snapshots all four counters into the Result after pity changes are done. It runs last so the
     * values match what was saved.
     */
    private static void fillPity(Result result, GachaSavedData.PlayerState state) {
        result.pity = state.pity;
        result.pity4 = state.pity4;
        result.standardPity = state.standardPity;
        result.guaranteed = state.guaranteed;
    }

    /**
     * Gives a fresh single-item stack of the entry's token. If the inventory insert reports
     * failure, the stack goes through the player's fallback call instead.
     */
    private static void giveToken(class_1657 player, WaifuRoster.Entry entry) {
        class_1799 token = new class_1799(entry.token().get());
        if (!player.method_31548().method_7394(token)) {
            player.method_7328(token, false);
        }
    }

    private record FoodPrize(class_1792 item, int weight) {}

    /**
     * Weights total 33, so the first entry comes up 5 times in 33 on average and the last 1 time
     * in 33.
     */
    private static final List<FoodPrize> FOOD_TABLE = List.of(
            new FoodPrize(class_1802.field_8423, 5),
            new FoodPrize(class_1802.field_8229, 4),
            new FoodPrize(class_1802.field_8279, 4),
            new FoodPrize(class_1802.field_8176, 4),
            new FoodPrize(class_1802.field_8512, 3),
            new FoodPrize(class_1802.field_8261, 3),
            new FoodPrize(class_1802.field_8544, 3),
            new FoodPrize(class_1802.field_8509, 2),
            new FoodPrize(class_1802.field_8071, 2),
            new FoodPrize(class_1802.field_8741, 2),
            new FoodPrize(class_1802.field_8367, 1)
    );

    private static class_1799 giveFood(class_1657 player, class_5819 random, List<String> foodNames) {
        // Weighted pick from FOOD_TABLE.
        int total = FOOD_TABLE.stream().mapToInt(FoodPrize::weight).sum();
        // With roll 10, subtracting 5 leaves 5, subtracting 4 leaves 1, and subtracting 4 again
        // goes to -3, so the third entry is picked. A roll below the total always stops on some
        // entry; the first entry is only the starting value.
        int roll = random.method_43048(total);
        FoodPrize prize = FOOD_TABLE.get(0);
        for (FoodPrize f : FOOD_TABLE) {
            roll -= f.weight();
            if (roll < 0) {
                prize = f;
                break;
            }
        }
        class_1799 display = new class_1799(prize.item());
        // The player receives a copy, so the display stack returned into Result.food stays
        // separate from the one the inventory may merge or change.
        class_1799 forPlayer = display.method_7972();
        if (!player.method_31548().method_7394(forPlayer)) {
            player.method_7328(forPlayer, false);
        }
        foodNames.add(display.method_7964().getString());
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14627,
                class_3419.field_15248, 0.6f, 1.4f);
        return display;
    }

    /**
     * Drains matching stacks in slot order until amount is taken, shrinking each by at most its
     * own count. It relies on the caller's countBalls check, so no refund path exists.
     */
    private static void consumeBalls(class_1657 player, Banner banner, int amount) {
        class_1792 wanted = ballItem(banner);
        int remaining = amount;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(wanted)) {
                int take = Math.min(s.method_7947(), remaining);
                s.method_7934(take);
                remaining -= take;
            }
        }
    }

    private static void announceDouble(class_3218 level, class_1657 player, WaifuRoster.Entry bonus) {
        player.method_43496(class_2561.method_43469("solvolia.gacha.double", bonus.name()));
        // Particles are spawned at the player's position, raised about one block, with counts,
        // spreads and speeds set per effect.
        level.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                3, 0.3, 0.5, 0.3, 0);
        level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(),
                30, 0.6, 0.8, 0.6, 0.1);
        level.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.4f, 1.8f);
    }

    private static void announceFourStar(class_3218 level, class_1657 player, WaifuRoster.Entry won) {
        player.method_43496(class_2561.method_43469("solvolia.gacha.four_star", won.name()));
        level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(),
                18, 0.4, 0.6, 0.4, 0.06);
        level.method_8396(null, player.method_24515(), class_3417.field_14622.comp_349(), class_3419.field_15248, 1.2f, 1.4f);
    }

    private static void announceFiveStar(class_3218 level, class_1657 player,
                                         WaifuRoster.Entry won, WaifuRoster.Entry featured) {
        // Matches by id, so a guaranteed or coin-flip featured win uses the featured message and a
        // consolation uses the lost message.
        boolean featuredWin = won.id().equals(featured.id());
        player.method_43496(class_2561.method_43469(featuredWin
                ? "solvolia.gacha.five_star_featured"
                : "solvolia.gacha.five_star_lost", won.name()));
        level.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                2, 0.2, 0.4, 0.2, 0);
        level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(),
                40, 0.6, 0.8, 0.6, 0.08);
        level.method_14199(class_2398.field_11224, player.method_23317(), player.method_23318() + 1.4, player.method_23321(),
                20, 0.5, 0.6, 0.5, 0.4);
        level.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1.2f, 1.0f);
        level.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.5f, 1.2f);
    }

    /**
     * Same particles and sounds as announceFiveStar, with its own message key and no featured
     * comparison.
     */
    private static void announceStandardFiveStar(class_3218 level, class_1657 player, WaifuRoster.Entry won) {
        player.method_43496(class_2561.method_43469("solvolia.gacha.five_star_standard", won.name()));
        level.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                2, 0.2, 0.4, 0.2, 0);
        level.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.2, player.method_23321(),
                40, 0.6, 0.8, 0.6, 0.08);
        level.method_14199(class_2398.field_11224, player.method_23317(), player.method_23318() + 1.4, player.method_23321(),
                20, 0.5, 0.6, 0.5, 0.4);
        level.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1.2f, 1.0f);
        level.method_8396(null, player.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.5f, 1.2f);
    }
}
