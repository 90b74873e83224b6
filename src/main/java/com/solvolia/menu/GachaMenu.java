package com.solvolia.menu;

import com.solvolia.color.WaifuColor;
import com.solvolia.gacha.GachaSavedData;
import com.solvolia.gacha.GachaService;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.registry.ModMenuTypes;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_747;

import org.jetbrains.annotations.Nullable;

/**
 * The Gacha Terminal.
 *
 * <p>Pity, ball counts and ownership are synced to the screen through data
 * slots; pull results come across this container's read-only result slots.
 */
public class GachaMenu extends class_1703 {

    // --- buttons the screen sends up -------------------------------------
    public static final int BUTTON_TAB_PROMO = 0;
    /**
     * Tab ids 0–1 and pull ids 10–13 must stay below BUTTON_GEM, or the gem ranges checked first
     * in method_7604 would claim them.
     */
    public static final int BUTTON_TAB_STANDARD = 1;
    public static final int BUTTON_PULL_1 = 10;
    public static final int BUTTON_PULL_10 = 11;
    public static final int BUTTON_PULL_1_STANDARD = 12;
    public static final int BUTTON_PULL_10_STANDARD = 13;

    /** Gem select: BASE + color index. Keep in step with the screen. */
    public static final int BUTTON_GEM = 100;
    /**
     * Each gem range is BASE plus color index, and the ranges sit 20 apart. They stay disjoint
     * only while WaifuColor.count() is at most 20. Gem 3 gives select 103, one-pull 123 and
     * ten-pull 143.
     */
    public static final int BUTTON_PULL_1_GEM = 120;
    public static final int BUTTON_PULL_10_GEM = 140;

    // --- synced data -----------------------------------------------------
    public static final int DATA_TAB = 0;
    public static final int DATA_PITY = 1;
    public static final int DATA_GUARANTEED = 2;
    public static final int DATA_PITY4 = 3;
    public static final int DATA_STANDARD_PITY = 4;
    public static final int DATA_PINK = 5;
    public static final int DATA_BLUE = 6;
    public static final int DATA_SERIAL = 7;
    public static final int DATA_SPOTLIGHT = 8;   // index in the banner's pool
    public static final int DATA_LAST_FIVE = 9;
    public static final int DATA_LAST_FOUR = 10;
    public static final int DATA_LAST_FOOD = 11;
    public static final int DATA_PROMO_TARGETS = 12;     // 1 if targets remain, promo
    public static final int DATA_STANDARD_TARGETS = 13;  // 1 if targets remain, standard
    public static final int DATA_STANDARD_MASK = 14;     // bit i = owns pool index i
    public static final int DATA_SPOTLIGHT_OWNED = 15;
    public static final int DATA_NEW_MASK = 16; // bit i = the i-th result was first won this pull
    public static final int DATA_GEM = 17;      // selected gem color index

    /**
     * Must be one past the highest DATA_ index. The array, the accessor bounds and method_17389
     * all use it.
     */
    public static final int DATA_COUNT = 18;

    // --- result slots ------------------------------------------------------
    // Read-only.
    public static final int RESULT_SLOTS = 10;

    /** Position of the result row on the screen; slots sit RESULT_STEP px apart. */
    public static final int RESULT_X = 14;
    public static final int RESULT_Y = 182;
    public static final int RESULT_STEP = 18;

    private static final int OWNED_REFRESH_TICKS = 10;
    /**
     * Counted in server ticks. A successful pull blocks the next one for 8 ticks.
     */
    private static final int PULL_COOLDOWN_TICKS = 8;

    private final class_1657 player;
    @Nullable
    private final class_2338 machinePos;

    /** Ten slots, so a whole ten-pull is visible. */
    private final class_1277 results = new class_1277(RESULT_SLOTS);

    /**
     * Holds 0 until set. The client copy shows the promo tab, gem 0 and zero counts until the
     * first sync arrives.
     */
    private final int[] data = new int[DATA_COUNT];
    /** Current banner; changed by the tab buttons and by pulls. */
    private GachaService.Banner banner;

    /** Which gem is selected. The client only asks. */
    private WaifuColor gem = WaifuColor.byIndex(0);

    /**
     * Only the server copy of this menu sets or counts this down. On the client it stays 0.
     */
    private int cooldown;
    private int ownedRefresh;

    private final class_3913 dataAccess = new class_3913() {
        @Override
        public int method_17390(int index) {
            // Out-of-range reads give 0 and out-of-range writes are dropped rather than throwing.
            return index >= 0 && index < DATA_COUNT ? data[index] : 0;
        }

        @Override
        public void method_17391(int index, int value) {
            if (index >= 0 && index < DATA_COUNT) data[index] = value;
        }

        @Override
        public int method_17389() {
            return DATA_COUNT;
        }
    };

    /** Client-side factory. */
    public GachaMenu(int containerId, class_1661 playerInventory) {
        // The client copy always starts on PROMO with no machine. The real tab comes from DATA_TAB
        // once synced, and method_7597 on this copy always returns true.
        this(containerId, playerInventory, GachaService.Banner.PROMO, null);
    }

    public GachaMenu(int containerId, class_1661 playerInventory,
                     GachaService.Banner banner, @Nullable class_2338 machinePos) {
        super(ModMenuTypes.GACHA_BANNER.get(), containerId);
        this.player = playerInventory.field_7546;
        this.banner = banner;
        this.machinePos = machinePos;

        method_17360(dataAccess);

        // Read-only result row.
        for (int i = 0; i < RESULT_SLOTS; i++) {
            // Result slots are added first, so they take container indices 0 to RESULT_SLOTS-1.
            // method_7593 relies on that.
            method_7621(new class_1735(results, i, RESULT_X + i * RESULT_STEP, RESULT_Y) {
                @Override
                public boolean method_7674(class_1657 p) {
                    return false;
                }
            });
        }

        data[DATA_TAB] = banner == GachaService.Banner.STANDARD ? 1 : 0;

        // No inventory grid: this is a console, not a bag.

        if (!player.method_37908().field_9236) {
            gem = WaifuRoster.gemOfDay(((class_3222) player).method_51469());
            data[DATA_GEM] = gem.ordinal();
            refreshAll((class_3222) player);
        }
    }

    /** Open the terminal with no machine behind it. */
    public static void open(class_3222 player, GachaService.Banner banner) {
        player.method_17355(new class_747(
                (id, inv, p) -> new GachaMenu(id, inv, banner, null),
                class_2561.method_43471("solvolia.gacha.title")));
    }

    /** Open at a machine; the menu closes once the player moves away from it. */
    public static void openAt(class_3222 player, GachaService.Banner banner, class_2338 machinePos) {
        player.method_17355(new class_747(
                (id, inv, p) -> new GachaMenu(id, inv, banner, machinePos),
                class_2561.method_43471("solvolia.gacha.title")));
    }

    @Override
    public void method_7623() {
        if (player instanceof class_3222 sp) {
            if (cooldown > 0) cooldown--;
            // Balls and pity are re-read every tick, since they change with inventory and other
            // pulls. Ownership is refreshed only every OWNED_REFRESH_TICKS (10).
            refreshBallsAndPity(sp);
            if (++ownedRefresh >= OWNED_REFRESH_TICKS) {
                ownedRefresh = 0;
                refreshOwnership(sp);
            }
        }
        super.method_7623();
    }

    /** Everything, at once. */
    private void refreshAll(class_3222 sp) {
        refreshBallsAndPity(sp);
        refreshOwnership(sp);
    }

    /** The part that runs every tick. */
    private void refreshBallsAndPity(class_3222 sp) {
        // Per-banner ball counts, and per-banner pity.
        data[DATA_PINK] = GachaService.countBalls(sp, GachaService.Banner.PROMO);
        data[DATA_BLUE] = GachaService.countBalls(sp, GachaService.Banner.STANDARD);
        class_3218 sl = sp.method_51469();
        GachaSavedData.PlayerState state = GachaSavedData.get(sl).state(sp.method_5667());
        data[DATA_PITY] = state.pity;
        data[DATA_GUARANTEED] = state.guaranteed ? 1 : 0;
        data[DATA_PITY4] = state.pity4;
        data[DATA_STANDARD_PITY] = state.standardPity;

        WaifuRoster.Entry spot = GachaService.spotlight(sl, banner, gem);
        // The spotlight depends on the selected gem; shipping its pool index
        // saves the screen from redoing the rotation the server already did.
        data[DATA_GEM] = gem.ordinal();
        // indexOf gives -1 when the entry isn't in the pool. spotlight() then returns null,
        // because of its bounds check.
        data[DATA_SPOTLIGHT] = banner == GachaService.Banner.PROMO
                ? WaifuRoster.PROMO_ROTATION.indexOf(spot)
                : WaifuRoster.STANDARD_POOL.indexOf(spot);
    }

    /** Ownership: refreshed on a timer, since it can change without a pull. */
    private void refreshOwnership(class_3222 sp) {
        Set<String> owned = WaifuRoster.ownedIds(sp);
        data[DATA_PROMO_TARGETS] = GachaService.hasTargets(GachaService.Banner.PROMO, owned) ? 1 : 0;
        data[DATA_STANDARD_TARGETS] = GachaService.hasTargets(GachaService.Banner.STANDARD, owned) ? 1 : 0;
        data[DATA_STANDARD_MASK] = GachaService.standardOwnedMask(owned);
        // This reads DATA_SPOTLIGHT and DATA_TAB back from the array, so it depends on
        // refreshBallsAndPity having run first.
        WaifuRoster.Entry spot = spotlight();
        data[DATA_SPOTLIGHT_OWNED] = spot != null && owned.contains(spot.id()) ? 1 : 0;
    }

    @Override
    public boolean method_7604(class_1657 player, int buttonId) {
        if (!(player instanceof class_3222 sp)) return false;
        int gems = WaifuColor.count();
        // Gem ranges are checked before the switch, so their ids never reach it.
        if (buttonId >= BUTTON_GEM && buttonId < BUTTON_GEM + gems) {
            gem = WaifuColor.byIndex(buttonId - BUTTON_GEM);
            // Also moves the tab to PROMO, so the spotlight and ownership shown follow the gem
            // just picked.
            banner = GachaService.Banner.PROMO; // choosing a gem is a promo action
            data[DATA_TAB] = 0;
            refreshAll(sp);
            return true;
        }
        if (buttonId >= BUTTON_PULL_1_GEM && buttonId < BUTTON_PULL_1_GEM + gems) {
            pull(sp, GachaService.Banner.PROMO, 1, WaifuColor.byIndex(buttonId - BUTTON_PULL_1_GEM));
            return true;
        }
        if (buttonId >= BUTTON_PULL_10_GEM && buttonId < BUTTON_PULL_10_GEM + gems) {
            pull(sp, GachaService.Banner.PROMO, 10, WaifuColor.byIndex(buttonId - BUTTON_PULL_10_GEM));
            return true;
        }
        switch (buttonId) {
            case BUTTON_TAB_PROMO -> {
                banner = GachaService.Banner.PROMO;
                data[DATA_TAB] = 0;
                refreshAll(sp);
            }
            case BUTTON_TAB_STANDARD -> {
                banner = GachaService.Banner.STANDARD;
                data[DATA_TAB] = 1;
                refreshAll(sp);
            }
            case BUTTON_PULL_1 -> pull(sp, GachaService.Banner.PROMO, 1);
            case BUTTON_PULL_10 -> pull(sp, GachaService.Banner.PROMO, 10);
            case BUTTON_PULL_1_STANDARD -> pull(sp, GachaService.Banner.STANDARD, 1);
            case BUTTON_PULL_10_STANDARD -> pull(sp, GachaService.Banner.STANDARD, 10);
            // Unknown ids return false and change nothing.
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Pull with the currently selected gem. */
    private void pull(class_3222 sp, GachaService.Banner banner, int count) {
        pull(sp, banner, count, gem);
    }

    /**
     * Runs a pull on the server. Ignored while the cooldown runs; a successful
     * pull starts it again.
     */
    private void pull(class_3222 sp, GachaService.Banner banner, int count, WaifuColor gem) {
        // While cooling down the click is dropped silently, with no resync.
        if (cooldown > 0) return;

        // A pull switches the view to the banner it was made on.
        if (this.banner != banner) {
            this.banner = banner;
            data[DATA_TAB] = banner == GachaService.Banner.STANDARD ? 1 : 0;
        }

        // Before the pull, so the screen can say what is NEW rather than what
        // exists.
        Set<String> before = WaifuRoster.ownedIds(sp);

        // Only promo pulls change the selected gem. A standard pull keeps the previous choice.
        if (banner == GachaService.Banner.PROMO) {
            this.gem = gem;
            data[DATA_GEM] = gem.ordinal();
        }

        GachaService.Result result = GachaService.pull(sp, banner, count, gem);
        if (!result.success) {
            // Resync so a stale button corrects itself.
            refreshAll(sp);
            return;
        }

        // Set only after success, so a failed pull can be retried at once.
        cooldown = PULL_COOLDOWN_TICKS;
        showResult(result);
        // Bumped on every successful pull so the screen can spot a new result even when the counts
        // match the last one.
        data[DATA_SERIAL]++;
        data[DATA_LAST_FIVE] = result.fiveStars;
        data[DATA_LAST_FOUR] = result.fourStars;
        // Counts all food, including stacks that didn't fit into the ten result slots.
        data[DATA_LAST_FOOD] = result.food.size();
        data[DATA_NEW_MASK] = newMask(result, before);
        refreshAll(sp);
    }

    /** Bits for the results whose token this player did not hold before the pull. */
    private static int newMask(GachaService.Result result, Set<String> before) {
        int mask = 0;
        // Bit i lines up with result slot i only because showResult fills waifus first. i stays
        // below 10, so the shift fits in an int.
        for (int i = 0; i < result.waifus.size() && i < RESULT_SLOTS; i++) {
            if (!before.contains(result.waifus.get(i).id())) mask |= 1 << i;
        }
        return mask;
    }

    /** Fill the result slots, waifus before food. */
    private void showResult(GachaService.Result result) {
        // Cleared first, so a one-pull leaves no stale stacks from an earlier ten-pull.
        results.method_5448();
        int slot = 0;
        for (WaifuRoster.Entry entry : result.waifus) {
            // Anything past RESULT_SLOTS is not shown. Food is the first to be cut.
            if (slot >= RESULT_SLOTS) return;
            results.method_5447(slot++, new class_1799(entry.token().get()));
        }
        for (class_1799 food : result.food) {
            if (slot >= RESULT_SLOTS) return;
            results.method_5447(slot++, food.method_7972());
        }
    }

    // --- sync'd reads, for the screen --------------------------------------

    public int tab() {
        return data[DATA_TAB];
    }

    public WaifuColor gem() {
        return WaifuColor.byIndex(data[DATA_GEM]);
    }

    public GachaService.Banner banner() {
        return data[DATA_TAB] == 1 ? GachaService.Banner.STANDARD : GachaService.Banner.PROMO;
    }

    public int pity() {
        return data[DATA_PITY];
    }

    public boolean guaranteed() {
        return data[DATA_GUARANTEED] != 0;
    }

    public int pity4() {
        return data[DATA_PITY4];
    }

    /** Pity on the Standard banner - a different bar from {@link #pity()}. */
    public int standardPity() {
        return data[DATA_STANDARD_PITY];
    }

    public int pinkBalls() {
        return data[DATA_PINK];
    }

    public int blueBalls() {
        return data[DATA_BLUE];
    }

    public int serial() {
        return data[DATA_SERIAL];
    }

    public int lastFive() {
        return data[DATA_LAST_FIVE];
    }

    public int lastFour() {
        return data[DATA_LAST_FOUR];
    }

    public int lastFood() {
        return data[DATA_LAST_FOOD];
    }

    /** The balls the current banner asks for. */
    public int fineBalls() {
        // One-pull needs 1 ball and ten-pull needs 10, of the colour for the tab being viewed.
        return banner() == GachaService.Banner.PROMO ? pinkBalls() : blueBalls();
    }

    /** Whether any unclaimed target remains on the current banner. */
    public boolean hasTargets() {
        return (banner() == GachaService.Banner.PROMO
                ? data[DATA_PROMO_TARGETS] : data[DATA_STANDARD_TARGETS]) != 0;
    }

    /** Which standard-pool companions this player already holds. */
    public int standardMask() {
        return data[DATA_STANDARD_MASK];
    }

    /** Whether the current banner's spotlight is already held. */
    public boolean spotlightOwned() {
        return data[DATA_SPOTLIGHT_OWNED] != 0;
    }

    /** The featured entry for the current banner, resolved client-side. */
    @Nullable
    public WaifuRoster.Entry spotlight() {
        List<WaifuRoster.Entry> pool = banner() == GachaService.Banner.PROMO
                ? WaifuRoster.PROMO_ROTATION : WaifuRoster.STANDARD_POOL;
        int index = data[DATA_SPOTLIGHT];
        return index >= 0 && index < pool.size() ? pool.get(index) : null;
    }

    /**
     * @param count 1 or 10: the number of balls the pull needs.
     */
    public boolean canPull(int count) {
        // Reads the synced data, so it can trail the server by a tick. The server still refuses
        // pulls of its own accord.
        return hasTargets() && cooldown <= 0
                && fineBalls() >= count;
    }

    /** Whether the last pull contained a five star. */
    public boolean lastPullHadFive() {
        return lastFive() > 0;
    }

    /** Bit per result slot: that pull brought a waifu home for the first time. */
    public int newMask() {
        return data[DATA_NEW_MASK];
    }

    public class_1799 resultStack(int slot) {
        return slot >= 0 && slot < RESULT_SLOTS ? results.method_5438(slot) : class_1799.field_8037;
    }

    // --- container plumbing -------------------------------------------------

    /** Whether the slot is one of the result slots. */
    public boolean isResultSlot(class_1735 slot) {
        return slot.field_7871 == results;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Opened without a machine: always valid. At a machine: within 8 blocks.
        if (machinePos == null) return true;
        // The distance is measured to the block centre (+0.5 on each axis). 64.0 is 8 squared,
        // matching "within 8 blocks".
        return player.method_5649(machinePos.method_10263() + 0.5, machinePos.method_10264() + 0.5,
                machinePos.method_10260() + 0.5) <= 64.0D;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // No shift-click transfers.
        return class_1799.field_8037;
    }

    @Override public void method_7593(final int slotId, final int button, final class_1713 clickType, final class_1657 player) {
        // Result slots cannot be clicked.
        if (slotId >= 0 && slotId < 10) return;
        super.method_7593(slotId, button, clickType, player);
    }

}
