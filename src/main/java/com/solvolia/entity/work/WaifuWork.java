package com.solvolia.entity.work;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuIndex;
import com.solvolia.entity.WaifuMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2614;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3719;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Work behaviour: activation rules, the work zone, container logic and the
 * shared feedback, gathered so the individual work goals stay small.
 */
public final class WaifuWork {
    private WaifuWork() {
    }

    public static int radius(AbstractWaifuEntity w) {
        return w.workData().radius();
    }

    public static int side(AbstractWaifuEntity w) {
        return 2 * radius(w) + 1;
    }
    /** Rows above the home stripe she is willing to mine. */
    public static final int UP = 14;
    public static final int FAR = 64;
    /** Maximum number of workers active at once. */
    public static final int MAX_ACTIVE = 24;

    /** Weak registry of who is actively working and the block each has claimed. */
    private static final Map<AbstractWaifuEntity, class_2338> ACTIVE =
            new WeakHashMap<>();

    /** Whether this worker may take a seat (stale entries are swept first). */
    static boolean hasRoom(AbstractWaifuEntity w) {
        // Sweep stale workers before counting, so a removed worker doesn't hold a seat until the
        // weak map happens to drop her key.
        ACTIVE.keySet().removeIf(a -> a.method_31481() || !a.method_5805());
        // A worker who already holds a seat always keeps it, even at the cap; newcomers get one
        // only while fewer than MAX_ACTIVE are seated.
        return ACTIVE.containsKey(w) || ACTIVE.size() < MAX_ACTIVE;
    }

    /** Rows below the home stripe she is willing to mine. */
    public static final int DOWN = 6;

    /**
     * Marks the display copy of the tool in her main hand; the presence of the key
     * is all that counts.
     */
    private static final String HAND_TAG = "solvolia_work_hand";

    /**
     * Putting again replaces her previous claim, so each worker holds at most one block. A null
     * goal still seats her, under class_2338.field_10980.
     */
    static void claim(AbstractWaifuEntity w, class_2338 goal) {
        ACTIVE.put(w, goal == null ? class_2338.field_10980 : goal.method_10062());
    }

    public static boolean isHandTool(class_1799 s) {
        // An empty stack is never a display tool; its components are not read.
        if (s.method_7960()) return false;
        class_9279 data = s.method_57824(class_9334.field_49628);
        return data != null && data.method_57450(HAND_TAG);
    }

    /** Put the tool in her hand (visual only — the work data keeps the real one). */
    static void showTool(AbstractWaifuEntity w) {
        class_1799 tool = w.workData().tool();
        class_1799 hand = w.method_6047();
        if (tool.method_7960()) {
            hideTool(w);
            return;
        }
        if (!hand.method_7960() && !isHandTool(hand)) return; // never touch a real item
        // Skip when she already shows the same item, so repeated calls don't rebuild an identical
        // display.
        if (isHandTool(hand) && hand.method_31574(tool.method_7909())) return;
        // A display stack of one, tagged below so isHandTool can tell it apart from a real item.
        class_1799 visual = tool.method_46651(1);
        class_2487 marker = new class_2487();
        marker.method_10556(HAND_TAG, true);
        visual.method_57379(class_9334.field_49628, class_9279.method_57456(marker));
        w.method_5946(class_1304.field_6173, 0f);
        w.method_5673(class_1304.field_6173, visual);
    }

    /** Clear the display tool from her hand. */
    static void hideTool(AbstractWaifuEntity w) {
        if (isHandTool(w.method_6047())) {
            w.method_5673(class_1304.field_6173, class_1799.field_8037);
        }
    }

    /** Cheap upkeep: clear the hand of anyone who stopped working (1 slot read). */
    public static void tickHand(AbstractWaifuEntity w) {
        // Acts only on a tagged display stack, so a real item in her hand is never cleared here.
        if (!ACTIVE.containsKey(w) && isHandTool(w.method_6047())) {
            hideTool(w);
        }
    }

    public static boolean isActive(AbstractWaifuEntity w) {
        return ACTIVE.containsKey(w);
    }

    /** Free the seat when the labour is over (finished, gave up or unequipped). */
    static void release(AbstractWaifuEntity w) {
        ACTIVE.remove(w);
    }

    /**
     * Whether another worker has already claimed this block, so two workers don't
     * grind the same target in parallel.
     */
    static boolean claimedByOther(AbstractWaifuEntity self, class_2338 pos) {
        for (Map.Entry<AbstractWaifuEntity, class_2338> e : ACTIVE.entrySet()) {
            // Her own claim is ignored, so checking her current target never blocks her.
            if (e.getKey() != self && pos.equals(e.getValue())) return true;
        }
        return false;
    }

    /** Every precondition for working at all. */
    public static boolean canWork(AbstractWaifuEntity w) {
        // Server levels only; the bound level is reused for the dimension and time checks.
        if (!(w.method_37908() instanceof class_3218 level)) return false;
        if (w.workData().job() == null) return false; // "no job assigned"
        if (!w.method_5805() || w.method_6139() == null || w.isCarried() || w.method_24345()
                || w.isResting() || w.method_6113() || w.method_5765()
                || w.isSinging()) return false;
        if (w.waifuMode() != WaifuMode.EN_CASA) return false;
        // The home must lie in the dimension she is standing in.
        if (!w.hasHome() || !level.method_27983().equals(w.homeDimension())) return false;
        // Only a living target blocks work; a leftover dead target does not.
        if (w.method_5968() != null && w.method_5968().method_5805()) return false; // busy fighting
        return workTime(level);
    }

    /** Always in fixed-time dimensions; elsewhere only by day. */
    public static boolean workTime(class_1937 level) {
        return level.method_8597().method_29960() || level.method_8530();
    }

    /** Activity multipliers: support gems are faster; a tool of her own gem is faster still. */
    public static float speed(AbstractWaifuEntity w) {
        WaifuJob job = w.workData().job();
        // Factors multiply. A support gem with a tool of her own gem gets 2.0 × 1.5 = 3.0; a
        // non-support with her own gem gets 1.5.
        float s = w.isSupport() ? 2.0f : 1.0f;
        if (job != null && job.gem() == w.waifuColor()) s *= 1.5f;
        return s;
    }

    /** Inside the square stripe centred on {@code home}, bounded in height. */
    static boolean inZone(AbstractWaifuEntity w, class_2338 home, class_2338 p) {
        int r = radius(w);
        // Bounds are inclusive on every side. With home y 64 the rows run from 58 to 78, which is
        // 21 rows.
        return Math.abs(p.method_10263() - home.method_10263()) <= r
                && Math.abs(p.method_10260() - home.method_10260()) <= r
                && p.method_10264() >= home.method_10264() - DOWN && p.method_10264() <= home.method_10264() + UP;
    }

    static class_238 zoneBox(AbstractWaifuEntity w, class_2338 home) {
        int r = radius(w);
        // The upper corner is one past the last block so the box covers it whole. Radius 8 spans x
        // from home−8 to home+9, 17 blocks, matching inZone.
        return new class_238(home.method_10263() - r, home.method_10264() - DOWN, home.method_10260() - r,
                home.method_10263() + r + 1, home.method_10264() + UP + 1, home.method_10260() + r + 1);
    }

    // --- Chests ---------------------------------------------------------------

    /** The storage for her output: a chest or barrel touching the home. */
    @Nullable
    public static class_2338 findChest(class_3218 level, class_2338 home) {
        // The 3×3×3 cube around the home, diagonals included; the home itself is skipped and the
        // first match in iteration order wins.
        for (class_2338 p : class_2338.method_10097(home.method_10069(-1, -1, -1), home.method_10069(1, 1, 1))) {
            if (p.equals(home)) continue;
            class_2586 be = level.method_8321(p);
            if (be instanceof class_2595 || be instanceof class_3719) return p.method_10062();
        }
        return null;
    }

    @Nullable
    static class_1263 chest(class_3218 level, class_2338 pos) {
        return class_2614.method_11250(level, pos);
    }

    /** Store (merge + free slots). Returns the leftover. */
    static class_1799 store(class_1263 chest, class_1799 stack) {
        return class_2614.method_11260(null, chest, stack, (class_2350) null);
    }

    /** Does the chest hold anything matching? */
    static boolean chestHas(class_1263 chest, Predicate<class_1799> wanted) {
        // The predicate never sees an empty stack.
        for (int i = 0; i < chest.method_5439(); i++) {
            class_1799 s = chest.method_5438(i);
            if (!s.method_7960() && wanted.test(s)) return true;
        }
        return false;
    }

    /** Withdraw up to {@code max} items matching the predicate. Returns what came out. */
    static class_1799 takeFromChest(class_1263 chest,
            Predicate<class_1799> wanted, int max) {
        for (int i = 0; i < chest.method_5439(); i++) {
            class_1799 s = chest.method_5438(i);
            if (!s.method_7960() && wanted.test(s)) {
                // Takes from the first matching slot only, so she may get fewer than max even when
                // later slots also match.
                class_1799 out = chest.method_5434(i, Math.min(max, s.method_7947()));
                chest.method_5431();
                return out;
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Right-click with a tool: hand it over (the old one goes back to the player) or
     * top up a Cook's stack, then show the status report. {@code null} = not my business.
     */
    @Nullable
    public static class_1269 interact(AbstractWaifuEntity waifu, class_1657 player, class_1799 held) {
        WaifuJob job = WaifuJob.of(held);
        // Null when the held stack maps to no job, so other right-click handling can still run.
        if (job == null) return null;
        // The client returns before touching anything; only the server swaps tools.
        if (waifu.method_37908().field_9236) return class_1269.field_5812;

        WaifuWorkData data = waifu.workData();
        class_1799 old = data.tool();
        // A Cook's matching stack is topped up instead of swapped. With 40 stored, a 64 limit and
        // 30 held, 24 move over and 6 stay in hand.
        if (job == WaifuJob.COCINA && class_1799.method_31577(old, held)) {
            int n = Math.min(held.method_7947(), old.method_7914() - old.method_7947());
            old.method_7933(n);
            held.method_7934(n);
        } else {
            // A Cook takes the whole held stack and other jobs take one item. Any previous tool
            // goes back to the player.
            class_1799 taken = held.method_7971(job == WaifuJob.COCINA ? held.method_7947() : 1);
            data.setTool(taken);
            if (!old.method_7960()) give(player, old);
        }
        waifu.method_37908().method_8396(null, waifu.method_24515(), class_3417.field_15197,
                class_3419.field_15254, 0.6f, 1.2f);
        player.method_7353(class_2561.method_43469("solvolia.work.given",
                waifu.method_5476(), class_2561.method_43471(job.key())), false);
        status(waifu, player);
        return class_1269.field_21466;
    }

    /** The first-contact report: home, chest and mode requisites in one pass. */
    public static void status(AbstractWaifuEntity waifu, class_1657 player) {
        if (!(waifu.method_37908() instanceof class_3218 level)) return;
        if (!waifu.hasHome()) {
            player.method_7353(class_2561.method_43471("solvolia.work.need_home"), false);
        } else {
            // A chest only counts when she is standing in her home dimension.
            boolean chest = level.method_27983().equals(waifu.homeDimension())
                    && findChest(level, waifu.homePos()) != null;
            player.method_7353(class_2561.method_43469("solvolia.work.status",
                    side(waifu), side(waifu), class_2561.method_43470(chest ? "§a✔" : "§c✘")), false);
            if (!chest) player.method_7353(class_2561.method_43471("solvolia.work.need_chest"), false);
        }
        
        // The mode warning is shown whether or not she has a home.
        if (waifu.waifuMode() != WaifuMode.EN_CASA) {
            player.method_7353(class_2561.method_43471("solvolia.work.need_mode"), false);
        }
        player.method_7353(class_2561.method_43471("solvolia.work.hint"), false);
    }

    /**
     * Home-centric report: who lives here and what they need, plus the zone border
     * drawn as particles for this player only (nothing is placed).
     */
    public static void homeReport(class_3222 player, class_2338 home) {
        class_3218 level = player.method_51469();
        List<AbstractWaifuEntity> here = new ArrayList<>();
        // Only this player's workers who live at this home in this dimension.
        for (AbstractWaifuEntity w : WaifuIndex.ownedBy(level.method_8503(), player.method_5667())) {
            if (home.equals(w.homePos()) && level.method_27983().equals(w.homeDimension())) here.add(w);
        }
        boolean chest = findChest(level, home) != null;
        // Start at the smallest allowed radius and widen to the largest resident's radius, so the
        // border encloses every zone. With nobody here the side is 17.
        int r = WaifuWorkData.RADII[0];
        for (AbstractWaifuEntity w : here) r = Math.max(r, radius(w));

        player.method_7353(class_2561.method_43469("solvolia.work.home_header",
                here.size(), 2 * r + 1, 2 * r + 1,
                class_2561.method_43470(chest ? "§a✔" : "§c✘")), false);
        int shown = 0;
        for (AbstractWaifuEntity w : here) {
            // At most eight lines are listed, but the header still counts everyone.
            if (++shown > 8) break;
            WaifuJob job = w.workData().job();
            class_2561 what = job != null ? class_2561.method_43471(job.key())
                    : class_2561.method_43471("solvolia.work.no_job");
            player.method_7353(class_2561.method_43469(w.waifuMode() == WaifuMode.EN_CASA
                    ? "solvolia.work.home_line" : "solvolia.work.home_line_off",
                    w.method_5476(), what), false);
        }
        if (!chest && here.stream().anyMatch(w -> w.workData().job() != null)) {
            player.method_7353(class_2561.method_43471("solvolia.work.need_chest"), false);
        }
        // Ring the square's border with particles.
        for (int i = -r; i <= r + 1; i++) {
            border(level, player, home, home.method_10263() + i, home.method_10260() - r);
            border(level, player, home, home.method_10263() + i, home.method_10260() + r + 1);
            border(level, player, home, home.method_10263() - r, home.method_10260() + i);
            border(level, player, home, home.method_10263() + r + 1, home.method_10260() + i);
        }
    }

    private static void border(class_3218 level, class_3222 player,
                               class_2338 home, double x, double z) {
        // Surface height clamped into her band. With home y 64 and the surface at 90, the particle
        // sits at 78.
        int top = level.method_8624(class_2902.class_2903.field_13203,
                (int) Math.floor(x), (int) Math.floor(z));
        // keep the line within her height band
        int y = Math.max(home.method_10264() - WaifuWork.DOWN, Math.min(home.method_10264() + WaifuWork.UP, top));
        // Sent to this player only; nobody else sees the border.
        level.method_14166(player, class_2398.field_11211,
                true, x, y + 0.2, z, 1, 0.0, 0.0, 0.0, 0.0);
    }

    static void give(class_1657 player, class_1799 stack) {
        if (stack.method_7960()) return;
        // Whatever doesn't fit the inventory is dropped at the player.
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /** Tells the owner about her work on the action bar, if they share her level. */
    static void tellOwner(AbstractWaifuEntity w, String key, Object... args) {
        // Silent unless the owner is a player in the same level.
        if (!(w.method_35057() instanceof class_1657 owner) || owner.method_37908() != w.method_37908()) return;
        // Her name is prepended, so every key takes it as its first argument.
        Object[] all = new Object[args.length + 1];
        all[0] = w.method_5476();
        System.arraycopy(args, 0, all, 1, args.length);
        owner.method_7353(class_2561.method_43469(key, all), true);
    }

    static List<class_1799> nonEmpty(List<class_1799> list) {
        // Stream.toList gives an unmodifiable list.
        return list.stream().filter(s -> !s.method_7960()).toList();
    }
}
