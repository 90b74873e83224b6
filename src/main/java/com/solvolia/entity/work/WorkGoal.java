package com.solvolia.entity.work;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_11;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1429;
import net.minecraft.class_1472;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_173;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2195;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2421;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3489;
import net.minecraft.class_3612;
import net.minecraft.class_3708;
import net.minecraft.class_3830;
import net.minecraft.class_39;
import net.minecraft.class_3920;
import net.minecraft.class_3922;
import net.minecraft.class_3924;
import net.minecraft.class_3956;
import net.minecraft.class_4076;
import net.minecraft.class_52;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.minecraft.class_8786;
import net.minecraft.class_9;
import net.minecraft.class_9334;
import net.minecraft.class_9696;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Job work around the waifu's home: finds something her job can do in the
 * zone, walks there and works it, picks up loose drops, and delivers her bag
 * into the home chest, restocking job supplies from it.
 */
public class WorkGoal extends class_1352 {
    /**
     * 20 * 60 = 1200 ticks, one minute of game time.
     */
    private static final int BLACKLIST_TICKS = 20 * 60;
    // Reach to a target entity, and planar tolerance around a path's end node.
    private static final double REACH = 2.6;
    private static final int MOVE_TIMEOUT = 120; // base ticks per target leg
    private static final int ACT_TICKS = 30; // default ticks per work action
    /** Ticks before an action completes at which the work swing plays. */
    private static final int SWING_LEAD = 8;
    private static final int STALL_TICKS = 60; // no progress for 3s => give up
    private static final double REACH_UP = 3.0; // highest target above a path's end
    private static final double REACH_DOWN = 2.0; // lowest target below a path's end
    /** Targets farther than this are not path-checked while planning. */
    private static final double CHECK_PATH = 28.0;
    private static final int IDLE_TICKS = 100; // idle retry spacing when un-plannable
    private static final int HERD_MAX = 12; // keep the pen modest

    private final AbstractWaifuEntity waifu;
    @Nullable private Kind kind;
    @Nullable private class_2338 pos;    // target block, or the stand spot
    @Nullable private class_1297 entity;   // item / sheep / breedable animal when relevant
    @Nullable private class_2338 stand;  // approach spot for fishing
    private boolean acting;
    private int timer;
    private int moveTicks;
    private boolean chestOpen;
    private int moveLimit = MOVE_TIMEOUT;
    @Nullable private TreePlan treePlan;      // tree currently being felled
    @Nullable private class_238 lastTreeArea;      // last chopped tree: drops linger here
    private long lastTreeUntil;
    private long nextFarSearch;                // throttle the rare wide tree scan
    private void playWork() {
        WaifuWork.showTool(waifu);
        if (waifu instanceof GeoEntity geo) {
            geo.triggerAnim("attack_controller", "work");
        } else {
            waifu.method_6104(class_1268.field_5808);
        }
    }

    private final Map<class_2338, Long> blacklist = new HashMap<>(); // pos -> expiry tick
    private double bestDist;    // distance at last progress check
    private int stallTicks;
    /** Consecutive give-ups, used to detect her being stuck in one place. */
    private int failsInRow;
    @Nullable private class_243 failPos;
    /** Last game-time the "chest out of reach" warning was said. */
    private long chestWarnAt;
    /** Home chest reported full: stop planning CHEST cycles until then, so a
     *  full chest doesn't make her shuttle between plots and chest forever. */
    private long chestFullUntil;
    private int idleUntil; // skip planning until this tick count (idle backoff)

    public WorkGoal(AbstractWaifuEntity waifu) {
        this.waifu = waifu;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public boolean method_6264() {
        // Plan at most once a second, offset by entity id so waifus don't all
        // plan on the same tick.
        if (((waifu.field_6012 + waifu.method_5628()) % 20) != 0) return false;
        // The cheap checks come before plan(), which scans the zone.
        if (waifu.field_6012 < idleUntil) return false;
        if (!WaifuWork.canWork(waifu)) return false;
        if (!WaifuWork.hasRoom(waifu)) return false;
        if (plan()) return true;
        // Nothing to do right now: don't rescan the whole zone every second.
        idleUntil = waifu.field_6012 + IDLE_TICKS;
        return false;
    }

    @Override
    public boolean method_6266() {
        // next() sets kind to null when nothing more can be planned, which ends the goal.
        return kind != null && WaifuWork.canWork(waifu);
    }

    @Override
    public void method_6269() {
        // Claim before walking, so free() makes other waifus skip this spot.
        WaifuWork.claim(waifu, pos);
        WaifuWork.showTool(waifu);
        goTo();
    }

    @Override
    public void method_6270() {
        // closeChest runs first, while pos still names the chest it opened, before the fields are
        // cleared below.
        closeChest();
        WaifuWork.release(waifu);
        WaifuWork.hideTool(waifu);
        waifu.method_5942().method_6340();
        kind = null;
        pos = null;
        entity = null;
        stand = null;
        acting = false;
        treePlan = null;
        // Outside work time, head back home when she ended up far from it.
        if (waifu.hasHome() && waifu.method_37908() instanceof class_3218 home
                && home.method_27983().equals(waifu.homeDimension())
                && !WaifuWork.workTime(home)
                && waifu.method_24515().method_10262(waifu.homePos()) > 24.0 * 24.0) {
            class_2338 h = waifu.homePos();
            waifu.method_5942().method_6337(h.method_10263() + 0.5, h.method_10264(), h.method_10260() + 0.5, 1.0);
        }
    }

    @Override
    public void method_6268() {
        if (kind == null || !(waifu.method_37908() instanceof class_3218 level)) return;

        // Entity targets (items, livestock) need liveness re-validation every tick.
        if (entity != null && (!entity.method_5805() || entity.method_31481())) {
            next(level);
            return;
        }

        class_243 look = entity != null
                ? entity.method_19538()
                : (pos != null ? class_243.method_24953(pos) : null);
        if (treePlan != null && acting) {
            // While felling, face the next log (then the leaves) rather than the stand.
            class_2338 next = treePlan.logs.isEmpty() ? treePlan.leaves.peek()
                    : treePlan.logs.peek();
            if (next != null) look = class_243.method_24953(next);
        }
        if (look != null) {
            waifu.method_5988().method_6230(look.field_1352, look.field_1351, look.field_1350, 30.0F, 30.0F);
        }

        if (!acting) {
            if (!inReach()) {
                class_243 t = targetVec();
                if (t != null) {
                    double d = waifu.method_19538().method_1022(t);
                    // Progress must beat the best distance by half a block to reset the stall
                    // count, so shuffling in place still counts as stalling.
                    if (d < bestDist - 0.5) {
                        bestDist = d;
                        stallTicks = 0;
                    } else {
                        stallTicks++;
                    }
                }
                // Two limits: the whole leg may not exceed moveLimit, and no progress may last
                // more than STALL_TICKS.
                if (++moveTicks > moveLimit || stallTicks > STALL_TICKS) {
                    giveUp(level);
                    return;
                }
                // Re-path periodically once the navigation has gone idle.
                if (moveTicks % 20 == 0 && waifu.method_5942().method_6357()) path();
                return;
            }
            // Reaching a target ends any give-up streak.
            failsInRow = 0;
            acting = true;
            waifu.method_5942().method_6340();
            timer = actTicks();
            // The chest is opened on arrival and closed by next() or method_6270.
            if (kind == Kind.CHEST) openChest(level);
            return;
        }

        // Pesca: a small splash on the water the whole time she works.
        if (kind == Kind.JOB && waifu.workData().job() == WaifuJob.PESCA
                && pos != null && timer % 10 == 0) {
            level.method_14199(class_2398.field_11244,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.15, 0.0, 0.15, 0.0);
        }
        // actTicks never returns less than 8, so the timer always passes SWING_LEAD and the swing
        // always plays, about 8 ticks before the action lands.
        if (timer == SWING_LEAD) playWork(); // swing shortly before the action lands
        if (--timer > 0) return;
        boolean more = switch (kind) {
            case JOB -> doJob(level);
            case PICKUP -> doPickup();
            case CHEST -> doChest(level);
        };
        // Keep acting on the same target while the job reports more to do.
        if (more && WaifuWork.canWork(waifu)) {
            timer = actTicks();
        } else {
            next(level);
        }
    }

    /** Blacklist the current target, drop the active tree if it was the
     *  target, and move on to the next plan. */
    private void giveUp(class_3218 level) {
        if (pos != null) blacklist.put(pos.method_10062(), level.method_8510() + BLACKLIST_TICKS);
        // Only drop the tree when its stand was the failed target; otherwise choose() resumes the
        // tree first.
        if (treePlan != null && treePlan.stand.equals(pos)) treePlan = null;

        // Three give-ups in a row without moving away from where the first
        // one happened means she is stuck: send her home.
        if (failsInRow++ == 0) failPos = waifu.method_19538();
        if (failsInRow >= 3) {
            // Squared distance under 4.0 means she is still within 2 blocks of where the streak
            // began.
            boolean stuck = failPos != null && waifu.method_19538().method_1025(failPos) < 4.0;
            failsInRow = 0;
            failPos = null;
            if (stuck && waifu.hasHome()
                    && waifu.method_24515().method_10262(waifu.homePos()) > 16.0) {
                waifu.sendToHome();
            }
        }
        next(level);
    }

    @Nullable
    private class_243 targetVec() {
        if (entity != null) return entity.method_19538();
        if (stand != null) return class_243.method_24955(stand);
        return pos == null ? null : class_243.method_24953(pos);
    }

    /** Finish the current cycle and chain the next one without leaving work
     *  mode. */
    private void next(class_3218 level) {
        // Close the chest before plan() overwrites pos, because closeChest reads pos to find the
        // block it opened.
        closeChest();
        acting = false;
        entity = null;
        stand = null;
        if (!plan()) {
            kind = null;
            return;
        }
        WaifuWork.claim(waifu, pos);
        goTo();
    }

    private int actTicks() {
        float speed = WaifuWork.speed(waifu);
        int base = ACT_TICKS;
        if (kind == Kind.JOB && waifu.workData().job() == WaifuJob.PESCA) {
            // Wait out a quiet stretch (10-25s), so she doesn't reel in constantly.
            base = 200 + waifu.method_59922().method_43048(300);
        } else if (kind == Kind.JOB && treePlan != null) {
            // Leaves are a quick stop; logs pace to the chop.
            base = treePlan.logs.isEmpty() ? 10 : chopTicks();
        } else if (kind != Kind.JOB) {
            base = 15; // grab / chest interactions feel snappier
        }
        // Example: base 30 at speed 1.5 gives 20 ticks; at speed 4 it rounds to 8 and the floor of
        // 8 holds.
        return java.lang.Math.max(8, Math.round(base / speed));
    }

    private boolean inReach() {
        if (entity != null) {
            // Squared distance against squared REACH.
            return waifu.method_5858(entity) <= REACH * REACH;
        }
        if (stand != null) {
            // The stand spot counts as reached within 1.5 blocks.
            return waifu.method_19538().method_1025(class_243.method_24955(stand)) <= 1.5 * 1.5;
        }
        if (pos == null) return false;
        // Asymmetric height band, then an eye-distance check.
        double dy = pos.method_10264() - waifu.method_23318();
        // Height band is from 2.5 below her feet to REACH_UP above.
        if (dy < -2.5 || dy > REACH_UP) return false;
        // Measured from her eyes to the block centre, within 3.2 blocks.
        return waifu.method_33571().method_1025(class_243.method_24953(pos)) <= 3.2 * 3.2;
    }

    private void goTo() {
        moveTicks = 0;
        // Farther targets get a longer leash.
        class_243 to = entity != null ? entity.method_19538()
                : stand != null ? class_243.method_24953(stand)
                : pos != null ? class_243.method_24953(pos) : null;
        // Example: a target 20 blocks away gets 120 + 200 = 320 ticks to reach.
        moveLimit = MOVE_TIMEOUT + (to == null ? 0 : (int) (java.lang.Math.sqrt(
                waifu.method_5707(to)) * 10));
        class_243 t = targetVec();
        // Baseline for the stall check in method_6268.
        bestDist = t == null ? 0 : waifu.method_19538().method_1022(t);
        stallTicks = 0;
        path();
    }

    private void path() {
        class_1408 nav = waifu.method_5942();
        if (entity != null) {
            nav.method_6335(entity, 1.0);
        } else if (stand != null) {
            nav.method_6337(stand.method_10263() + 0.5, stand.method_10264(), stand.method_10260() + 0.5, 1.0);
        } else if (pos != null) {
            nav.method_6334(nav.method_6348(pos, 1), 1.0);
        }
    }

    /** Pick a target the waifu can actually walk to, blacklisting what fails
     *  (up to four tries). An unreachable chest is reported to the owner at
     *  most once every two minutes of game time. */
    private boolean plan() {
        // Each failed choice is blacklisted, so every try picks a different target; at most four
        // tries per plan.
        for (int i = 0; i < 4; i++) {
            if (!choose()) return false;
            if (reachable()) return true;
            if (!(waifu.method_37908() instanceof class_3218 level)) return false;
            // The chest is not blacklisted: there is only one, so planning stops at once.
            if (kind == Kind.CHEST) {
                if (level.method_8510() >= chestWarnAt) {
                    // 20 * 120 = 2400 ticks between warnings.
                    chestWarnAt = level.method_8510() + 20L * 120;
                    WaifuWork.tellOwner(waifu, "solvolia.work.no_path_chest");
                }
                return false;
            }
            if (pos != null) blacklist.put(pos.method_10062(), level.method_8510() + BLACKLIST_TICKS);
            if (treePlan != null && treePlan.stand.equals(pos)) treePlan = null;
        }
        return false;
    }

    /** True when this choice is worth walking to: it is already in reach, it
     *  is too far away to probe, or a path ends close enough to work it. */
    private boolean reachable() {
        class_243 t = targetVec();
        // No target, or one already in reach, needs no path check.
        if (t == null || inReach()) return true;
        // Beyond CHECK_PATH the choice is accepted unprobed; the move timeout and stall check
        // catch it if it proves unreachable.
        if (waifu.method_19538().method_1022(t) > CHECK_PATH) return true;
        class_1408 nav = waifu.method_5942();
        class_11 p = entity != null ? nav.method_6349(entity, 0)
                : stand != null ? nav.method_6348(stand, 0) : nav.method_6348(pos, 1);
        if (p == null) return false;
        if (p.method_21655()) return true;
        class_9 end = p.method_45();
        if (end == null) return false;
        // A path that ends near the target, within the height band, still works.
        double dx = t.field_1352 - (end.field_40 + 0.5), dz = t.field_1350 - (end.field_38 + 0.5);
        double dy = java.lang.Math.floor(t.field_1351) - end.field_39;
        // Example: a target 2 blocks above the end node, within REACH sideways, is accepted.
        return dx * dx + dz * dz <= REACH * REACH
                && dy >= -REACH_DOWN && dy <= REACH_UP;
    }

    /** Job priority: the active tree first; a full bag goes to the chest; then
     *  restocking; then the work itself; then loose drops; then delivering
     *  whatever is left in the bag. */
    private boolean choose() {
        // Without a home there is no zone or chest, so nothing is planned.
        if (!(waifu.method_37908() instanceof class_3218 level) || !waifu.hasHome()) return false;
        WaifuWorkData data = waifu.workData();
        WaifuJob job = data.job();
        class_2338 home = waifu.homePos();
        class_2338 chest = WaifuWork.findChest(level, home);
        if (job == null || chest == null) return false;
        long now = level.method_8510();
        // Expired entries are purged on every choice, so the map holds only live cooldowns.
        blacklist.values().removeIf(e -> e < now);
        boolean chestUsable = now >= chestFullUntil;

        // A tree in progress owns her goals until it is felled.
        if (treePlan != null) return set(Kind.JOB, treePlan.stand, null, null);

        // When the chest is marked full, a full bag plans nothing and she idles.
        if (data.bagFull()) return chestUsable && set(Kind.CHEST, chest, null, null);

        // Restock job supplies from the chest when she has run out.
        class_1263 c = WaifuWork.chest(level, chest);
        if (chestUsable && c != null && wantsRestock(level, job, home, c)) return set(Kind.CHEST, chest, null, null);
        // Woodcutting fills the bag fast: deliver once only two slots are free.
        if (job == WaifuJob.TALA && chestUsable && freeBagSlots() <= 2 && hasDeliverables(level, job, home))
            return set(Kind.CHEST, chest, null, null);

        if (findJob(level, job, home)) return true;

        // Idle: grab loose drops, then head in to deliver.
        class_1542 loose = findLoose(level, home);
        // The entity is set too, so reach and pathing follow the item as it moves.
        if (loose != null) return set(Kind.PICKUP, loose.method_24515(), loose, null);

        if (hasDeliverables(level, job, home) && chestUsable) {
            return set(Kind.CHEST, chest, null, null);
        }
        return false;
    }

    private boolean set(Kind kind, @Nullable class_2338 pos, @Nullable class_1297 entity,
                        @Nullable class_2338 stand) {
        this.kind = kind;
        // Positions are stored through method_10062, so later blacklist and claim calls use this
        // value.
        this.pos = pos == null ? null : pos.method_10062();
        this.entity = entity;
        this.stand = stand;
        acting = false;
        return true;
    }

    /** Usable candidate: not on cooldown and not someone else's target. */
    private boolean free(class_2338 p) {
        return !blacklist.containsKey(p) && !WaifuWork.claimedByOther(waifu, p);
    }

    /**
     * Nearest block in the work zone matching a cheap state predicate and
     * then the full test. Sections whose palette can't match are skipped.
     */
    @Nullable
    private class_2338 nearest(class_3218 level, class_2338 home, Predicate<class_2680> cheap,
                             BlockTest test) {
        // Vertical band runs from 6 below home to 14 above it.
        return nearestIn(level, home, WaifuWork.radius(waifu),
                home.method_10264() - 6, home.method_10264() + 14, cheap, test);
    }

    /** Nearest matching block within a planar radius and an explicit height
     *  band. */
    @Nullable
    private class_2338 nearestIn(class_3218 level, class_2338 c, int r, int minYIn, int maxYIn,
                               Predicate<class_2680> cheap, BlockTest test) {
        int minX = c.method_10263() - r, maxX = c.method_10263() + r;
        int minZ = c.method_10260() - r, maxZ = c.method_10260() + r;
        // Clamp the band to the world's build height so section indices stay valid.
        int minY = java.lang.Math.max(level.method_31607(), minYIn);
        int maxY = java.lang.Math.min(level.method_31600() - 1, maxYIn);
        class_2338 me = waifu.method_24515();
        class_2338.class_2339 m = new class_2338.class_2339();
        class_2338 best = null;
        double bestD = Double.MAX_VALUE;
        // Arithmetic shift gives chunk coordinates that floor correctly for negatives, for example
        // -1 >> 4 = -1.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                // Chunks that are not loaded are skipped rather than loaded for the scan.
                if (!level.method_8393(cx, cz)) continue;
                class_2818 chunk = level.method_8497(cx, cz);
                for (int si = level.method_31602(minY); si <= level.method_31602(maxY); si++) {
                    class_2826 sec = chunk.method_38259(si);
                    // Empty sections, and sections whose palette has no state passing cheap, are
                    // skipped without visiting their blocks.
                    if (sec.method_38292() || !sec.method_19523(cheap)) continue;
                    int baseY = class_4076.method_18688(chunk.method_31604(si));
                    for (int x = java.lang.Math.max(minX, cx << 4); x <= java.lang.Math.min(maxX, (cx << 4) + 15); x++)
                    for (int z = java.lang.Math.max(minZ, cz << 4); z <= java.lang.Math.min(maxZ, (cz << 4) + 15); z++)
                    for (int y = java.lang.Math.max(minY, baseY); y <= java.lang.Math.min(maxY, baseY + 15); y++) {
                        // & 15 gives the local section coordinate, for negative world coordinates
                        // as well.
                        class_2680 s = sec.method_12254(x & 15, y & 15, z & 15);
                        if (!cheap.test(s)) continue;
                        m.method_10103(x, y, z);
                        double d = m.method_10262(me);
                        // The costly full test only runs for candidates closer than the current
                        // best.
                        if (d >= bestD) continue;
                        // m is overwritten on every iteration, so the result is taken from
                        // method_10062 instead of keeping m itself.
                        if (test.ok(level, m, s) && free(m)) {
                            bestD = d;
                            best = m.method_10062();
                        }
                    }
                }
            }
        }
        return best;
    }

    @FunctionalInterface
    private interface BlockTest { boolean ok(class_3218 level, class_2338 pos, class_2680 state); }

    /** Crop-shaped blocks the HUERTO worker may harvest. */
    private static boolean cropLike(class_2680 s) {
        class_2248 b = s.method_26204();
        return b instanceof class_2302
                || b instanceof class_2421
                || b instanceof class_2282
                || b instanceof class_3830
                || s.method_27852(class_2246.field_10424)
                || s.method_27852(class_2246.field_46283) || s.method_27852(class_2246.field_46282);
    }

    /** Workstations the COCINA worker cooks at: furnaces and campfires. */
    private static boolean cookLike(class_2680 s) {
        return s.method_26204() instanceof class_2363
                || s.method_26204() instanceof class_3922;
    }

    private boolean findJob(class_3218 level, WaifuJob job, class_2338 home) {
        WaifuWorkData data = waifu.workData();
        switch (job) {
            case HUERTO -> {
                class_2338 p = nearest(level, home, WorkGoal::cropLike, WorkGoal::harvestable);
                return p != null && set(Kind.JOB, p, null, null);
            }
            case TALA -> {
                return findTree(level, home);
            }
            case GRANJA -> {
                // Shear the sheep inside her zone first.
                class_238 box = WaifuWork.zoneBox(waifu, home);
                // Only sheep passing method_27072 on free blocks are candidates; the nearest one
                // wins.
                class_1472 sheep =
                        level.method_8390(class_1472.class, box,
                                        s -> s.method_5805() && s.method_27072()
                                                && free(s.method_24515()))
                                .stream().min(Comparator.comparingDouble(waifu::method_5858))
                                .orElse(null);
                if (sheep != null) {
                    return set(Kind.JOB, sheep.method_24515(), sheep, null);
                }
                // Nothing to shear: feed a willing pair so the herd grows.
                class_1429 mate = breedable(level, box, data);
                return mate != null && set(Kind.JOB, mate.method_24515(), mate, null);
            }
            case COCINA -> {
                // Cook at furnaces and lit campfires.
                class_2338 p = nearest(level, home, WorkGoal::cookLike,
                        (l, spot, s) -> cookTarget(l, spot, s));
                return p != null && set(Kind.JOB, p, null, null);
            }
            case PESCA -> {
                class_2338 water = nearest(level,
                        home, s -> s.method_26227().method_39360(class_3612.field_15910),
                        (l, p, s) -> fishingSpot(l, p, s) != null);
                if (water == null) return false;
                class_2338 st = fishingSpot(level, water, level.method_8320(water));
                return st != null && set(Kind.JOB, water, null, st);
            }
        }
        return false;
    }

    /** True when her supply has nothing this job needs AND the chest holds
     *  the item to refill from. */
    private boolean wantsRestock(class_3218 level, WaifuJob job, class_2338 home, class_1263 chest) {
        List<class_1799> supply = waifu.workData().supply();
        return switch (job) {
            case TALA -> supply.stream().noneMatch(WorkGoal::isSapling)
                    && WaifuWork.chestHas(chest, WorkGoal::isSapling);
            case GRANJA -> {
                List<class_1429> ready = level.method_8390(class_1429.class,
                        WaifuWork.zoneBox(waifu, home), WorkGoal::canBreed);
                // Food counts when any supply stack is eaten by any ready animal.
                boolean haveFood = supply.stream().anyMatch(s -> ready.stream().anyMatch(a -> a.method_6481(s)));
                // Refill only with a food that at least two ready animals of one type eat.
                yield !haveFood && WaifuWork.chestHas(chest, s -> pairFor(ready, s));
            }
            case COCINA -> supply.stream().noneMatch(s -> isRaw(level, s))
                    && WaifuWork.chestHas(chest, s -> isRaw(level, s))
                    && nearest(level, home, WorkGoal::cookLike, (l, p, s) -> cookSpot(l, p, s)) != null;
            default -> false;
        };
    }

    /** A dropped item inside her zone (or around her last tree) worth
     *  gathering for the chest. */
    @Nullable
    private class_1542 findLoose(class_3218 level, class_2338 home) {
        // Nothing is gathered when the bag is full.
        if (waifu.workData().bagFull()) return null; // her hands are full anyway
        Predicate<class_1542> ok =
                i -> i.method_5805() && !i.method_6977() && !(i.method_24921() instanceof class_1657)
                        && free(i.method_24515());
        // The zone plus, for a while, the area of her last tree, where
        // drops land outside the zone box.
        List<class_1542> found = new ArrayList<>(
                level.method_8390(class_1542.class,
                        WaifuWork.zoneBox(waifu, home), ok));
        // The last tree's area is searched only until lastTreeUntil.
        if (lastTreeArea != null && level.method_8510() < lastTreeUntil)
            found.addAll(level.method_8390(
                    class_1542.class, lastTreeArea, ok));
        return found.stream()
                .min(Comparator.comparingDouble(waifu::method_5858)).orElse(null);
    }

    /** Empty bag slots. */
    private int freeBagSlots() {
        int free = 0;
        // Bag slots are 0 to 8.
        for (int i = 0; i < 9; i++) if (waifu.workData().bag(i).method_7960()) free++;
        return free;
    }

    /** Spoils go to the bag; whatever doesn't fit drops at her feet. */
    private void carry(class_1799 stack) {
        if (stack.method_7960()) return;
        class_1799 left = waifu.workData().addToBag(stack);
        if (!left.method_7960()) waifu.method_5775(left);
    }

    /** True when the stack is something she keeps for her job (saplings,
     *  breeding food, raw food), not spoils to deliver. */
    private boolean isSupply(class_3218 level, @Nullable WaifuJob job, @Nullable class_2338 home,
                             class_1799 s) {
        if (job == null || s.method_7960()) return false;
        return switch (job) {
            case TALA -> isSapling(s);
            // For GRANJA a stack is supply when any breedable animal in the zone eats it; with no
            // home it never is.
            case GRANJA -> home != null && !level.method_8390(class_1429.class,
                    WaifuWork.zoneBox(waifu, home), WorkGoal::canBreed).stream()
                    .noneMatch(a -> a.method_6481(s));
            case COCINA -> isRaw(level, s);
            default -> false;
        };
    }

    /** Bag slots to push into the chest, keeping up to two job-supply slots
     *  as a reserve. Empty means there are no deliverables. */
    private List<Integer> deliverSlots(class_3218 level, @Nullable WaifuJob job,
                                                 @Nullable class_2338 home) {
        WaifuWorkData data = waifu.workData();
        List<Integer> out = new ArrayList<>();
        int kept = 0;
        for (int i = 0; i < 9; i++) {
            class_1799 s = data.bag(i);
            if (s.method_7960()) continue;
            // Only the first two supply stacks are kept; with three sapling stacks, the third is
            // delivered.
            if (kept < 2 && isSupply(level, job, home, s)) kept++;
            else out.add(i);
        }
        return out;
    }

    private boolean hasDeliverables(class_3218 level, @Nullable WaifuJob job, class_2338 home) {
        return !deliverSlots(level, job, home).isEmpty();
    }

    private boolean doPickup() {
        if (entity instanceof class_1542 loose && loose.method_5805()) {
            // A copy goes to the bag; the item entity is removed even when part of it overflowed,
            // and that part is dropped again by carry.
            carry(loose.method_6983().method_7972());
            waifu.method_6103(loose, loose.method_6983().method_7947());
            loose.method_31472();
        }
        return false; // the loop replans; the chest cycle follows when the bag fills
    }

    /**
     * Delivery runs before restocking, so the restocked items have the freed bag space.
     */
    private boolean doChest(class_3218 level) {
        if (pos == null) return false;
        class_1263 c = WaifuWork.chest(level, pos);
        if (c == null) return false;
        WaifuWorkData data = waifu.workData();
        // Record "chest full" when something couldn't be stored, so we don't
        // keep walking to a chest that can't take what's in the bag.
        boolean full = false;
        for (int i : deliverSlots(level, data.job(), waifu.homePos())) {
            class_1799 s = WaifuWork.store(c, data.bag(i));
            data.setBag(i, s);
            // Whatever the chest can't take stays in the same bag slot.
            if (!s.method_7960()) full = true;
        }
        if (full) {
            // 20 * 60 = 1200 ticks during which choose() plans no CHEST cycle.
            chestFullUntil = level.method_8510() + 20L * 60;
            WaifuWork.tellOwner(waifu, "solvolia.work.chest_full");
        }
        // Restock job supplies, only when the chest actually holds them.
        WaifuJob job = data.job();
        if (job != null && waifu.hasHome() && wantsRestock(level, job, waifu.homePos(), c)) {
            class_238 box = WaifuWork.zoneBox(waifu, waifu.homePos());
            class_1799 got = switch (job) {
                case TALA -> WaifuWork.takeFromChest(c, WorkGoal::isSapling, 8);
                case GRANJA -> {
                    List<class_1429> ready = level.method_8390(
                            class_1429.class, box, WorkGoal::canBreed);
                    yield WaifuWork.takeFromChest(c, s -> pairFor(ready, s), 16);
                }
                case COCINA -> WaifuWork.takeFromChest(c, s -> isRaw(level, s), 16);
                default -> class_1799.field_8037;
            };
            class_1799 spill = data.addToBag(got);
            // Restocked items that don't fit in the bag go back into the chest.
            if (!spill.method_7960()) WaifuWork.store(c, spill); // bag had no room for it
        }
        c.method_5431();
        return false;
    }

    private boolean doJob(class_3218 level) {
        WaifuJob job = waifu.workData().job();
        if (job == null || pos == null) return false;
        return switch (job) {
            // One harvest per cycle; the loop then replans to the nearest next crop.
            case HUERTO -> {
                harvest(level, pos);
                yield false;
            }
            case TALA -> chop(level);
            case PESCA -> fish(level);
            case GRANJA -> {
                farm(level);
                yield false;
            }
            case COCINA -> cook(level, pos);
        };
    }

    /** Harvest-ready crop blocks only, never bare farmland. */
    private static boolean harvestable(class_3218 level, class_2338 pos, class_2680 s) {
        class_2248 b = s.method_26204();
        if (b instanceof class_2302 crop) return crop.method_9825(s);
        if (b instanceof class_2421)
            return s.method_11654(class_2421.field_11306) >= 3;
        if (b instanceof class_2282)
            return s.method_11654(class_2282.field_10779) >= 2;
        if (b instanceof class_3830)
            return s.method_11654(class_3830.field_17000) >= 3;
        // Only a segment with the same block directly below and a different block two below
        // matches, so in a three-tall column only the middle one does; harvest then removes it and
        // everything above, leaving the base.
        if (s.method_27852(class_2246.field_10424)) // leave the bottom: it regrows from its base
            return level.method_8320(pos.method_10074()).method_27852(class_2246.field_10424)
                    && !level.method_8320(pos.method_10087(2)).method_27852(class_2246.field_10424);
        if (s.method_27852(class_2246.field_46283) || s.method_27852(class_2246.field_46282)) {
            // Ripe when an attached stem next to it points at it.
            for (class_2350 d : class_2350.class_2353.field_11062) {
                class_2680 ps = level.method_8320(pos.method_10093(d));
                if (ps.method_26204() instanceof class_2195
                        && ps.method_11654(class_2383.field_11177) == d.method_10153()) return true;
            }
        }
        return false;
    }

    private void harvest(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!harvestable(level, pos, state)) return;
        WaifuWorkData data = waifu.workData();
        class_1799 tool = data.tool();
        class_2248 b = state.method_26204();

        if (b instanceof class_3830) {
            // Berry bush: pick the berries and leave the bush at age 1.
            int n = 2 + waifu.method_59922().method_43048(2);
            carry(new class_1799(class_1802.field_16998, n));
            level.method_8652(pos, state.method_11657(class_3830.field_17000, 1), 2);
            level.method_8396(null, pos, class_3417.field_17617, class_3419.field_15245, 1.0F, 1.0F);
            wear(level, 1);
            return;
        }
        if (state.method_27852(class_2246.field_10424)) {
            // Break from the top down to this segment, leaving the base.
            class_2338 top = pos;
            // Walk up to the first block that no longer matches, then break from the top down to
            // this segment, so nothing is left floating above a gap.
            while (level.method_8320(top).method_27852(class_2246.field_10424))
                top = top.method_10084();
            for (class_2338 p = top.method_10074(); p.method_10264() >= pos.method_10264(); p = p.method_10074())
                breakInto(level, p, tool);
            wear(level, 1);
            return;
        }

        // Let the block compute its own drops with her tool.
        List<class_1799> drops = new ArrayList<>(class_2248.method_9609(
                state, level, pos, null, waifu, tool));
        class_2680 replant = null;
        if (b instanceof class_2302 crop) {
            replant = crop.method_9828(0);
        } else if (b instanceof class_2421) {
            replant = state.method_11657(class_2421.field_11306, 0);
        } else if (b instanceof class_2282) {
            replant = state.method_11657(class_2282.field_10779, 0);
        }
        if (replant != null) {
            // Re-seed with ONE item taken from the drops.
            class_1799 seed = b.method_9574(
                    level, pos, state);
            boolean paid = false;
            for (class_1799 d : drops) {
                if (!seed.method_7960() && d.method_31574(seed.method_7909())) {
                    d.method_7934(1);
                    paid = true;
                    break;
                }
            }
            // With no matching seed among the drops the block is harvested and left empty.
            if (!paid) replant = null; // no seed: harvest only
        }

        // Drops were already computed into the list above, so the block is removed without
        // spawning drop entities, which would otherwise duplicate them.
        level.method_8651(pos, false, waifu); // no drop entities, by design
        // Replanting happens after the removal, so the crop goes back in the now-empty position.
        if (replant != null) level.method_8652(pos, replant, 3);
        for (class_1799 d : drops) carry(d);
        wear(level, 1);
    }

    /** Break a block, putting its drops in her bag. */
    private void breakInto(class_3218 level, class_2338 p, class_1799 tool) {
        class_2680 s = level.method_8320(p);
        // The block entity is looked up only when the state reports having one.
        class_2586 be =
                s.method_31709() ? level.method_8321(p) : null;
        for (class_1799 d
                : class_2248.method_9609(s, level, p, be, waifu, tool)) carry(d);
        level.method_8651(p, false, waifu);
    }

    /** Find a tree to fell: near her first, then in the work zone, then
     *  (rarely) within 64 blocks of home. Log bases that fail to scan as a
     *  tree are blacklisted for a while. */
    private boolean findTree(class_3218 level, class_2338 home) {
        class_2338 me = waifu.method_24515();
        // Bases are limited to 64 blocks from home on both x and z.
        BlockTest base = (l, p, s) ->
                TreePlan.isBaseCandidate(l, p, s)
                        && java.lang.Math.abs(p.method_10263() - home.method_10263()) <= 64
                        && java.lang.Math.abs(p.method_10260() - home.method_10260()) <= 64;
        Predicate<class_2680> cheap = TreePlan::isLog;
        for (int pass = 0; pass < 3; pass++) {
            // When the wide pass is throttled the whole search returns false rather than trying
            // later passes.
            if (pass == 2) {
                // The wide search is expensive: run it at most every 10 seconds.
                if (level.method_8510() < nextFarSearch) return false;
                // 200 ticks is 10 seconds between wide scans.
                nextFarSearch = level.method_8510() + 200L;
            }
            for (int tries = 0; tries < 4; tries++) {
                // Pass 0: around her. Pass 1: the work zone. Pass 2: wide around home.
                class_2338 spot = switch (pass) {
                    case 0 -> nearestIn(level, me, 12, me.method_10264() - 8, me.method_10264() + 12, cheap, base);
                    case 1 -> nearest(level, home, cheap, base);
                    default -> nearestIn(level, home, 64,
                            home.method_10264() - 16, home.method_10264() + 24, cheap, base);
                };
                if (spot == null) break;
                TreePlan plan = TreePlan.scan(level, spot);
                if (plan == null) {
                    // 20 * 60 * 5 = 6000 ticks, five minutes.
                    blacklist.put(spot, level.method_8510() + 20L * 60 * 5);
                    continue;
                }
                // Bases of a tree that scanned fine lose any earlier blacklist entry.
                for (class_2338 b : plan.bases) blacklist.remove(b); // proven good: clear stale blames
                treePlan = plan;
                return set(Kind.JOB, plan.stand, null, null);
            }
        }
        return false;
    }

    /** Ticks for the next log's break, from her tool's speed and Efficiency. */
    private int chopTicks() {
        class_1799 axe = waifu.workData().tool();
        class_2338 next = treePlan == null ? null : treePlan.logs.peek();
        if (next == null || !(waifu.method_37908() instanceof class_3218 level)) return ACT_TICKS;
        // Example: speed 6 with Efficiency 2 gives 6 + 4 + 1 = 11, so round(120 / 11) = 11 ticks;
        // with speed 1 and no enchantment it is 120.
        float speed = axe.method_7924(level.method_8320(next));
        // Efficiency level is looked up through the registry; 0 when the entry is missing or the
        // axe lacks it.
        int eff = level.method_30349().method_30530(class_7924.field_41265)
                .method_40264(class_1893.field_9131)
                .map(h -> class_1890.method_8225(h, axe))
                .orElse(0);
        if (eff > 0) speed += eff * eff + 1;
        return java.lang.Math.max(4, Math.round(120.0F / java.lang.Math.max(1.0F, speed)));
    }

    private boolean chop(class_3218 level) {
        TreePlan t = treePlan;
        if (t == null) return false;
        WaifuWorkData data = waifu.workData();
        // One log per action; logs already gone are skipped.
        while (!t.logs.isEmpty()) {
            class_2338 next = t.logs.poll();
            if (TreePlan.isLog(level.method_8320(next))) {
                breakInto(level, next, data.tool());
                // A broken tool abandons the tree and ends the cycle.
                if (!wear(level, 1)) { treePlan = null; return false; }
                return true;
            }
        }
        // Then the leaves, up to six per action.
        int broken = 0;
        // Leaves that are not loose are still polled but not counted toward the six.
        while (!t.leaves.isEmpty() && broken < 6) {
            class_2338 leaf = t.leaves.poll();
            class_2680 s = level.method_8320(leaf);
            if (TreePlan.loose(s)) {
                breakInto(level, leaf, data.tool());
                broken++;
            }
        }
        if (!t.leaves.isEmpty()) return true; // keep swinging
        // Tree done: replant and look for its drops around it for a while.
        replant(level, t);
        lastTreeArea = t.area;
        // 20 * 120 = 2400 ticks, two minutes, during which drops are gathered around the tree.
        lastTreeUntil = level.method_8510() + 20L * 120;
        treePlan = null;
        return false;
    }

    /** Replant saplings from her supply on the felled tree's empty bases. */
    private void replant(class_3218 level, TreePlan t) {
        WaifuWorkData data = waifu.workData();
        List<class_2338> spots = new ArrayList<>();
        // Only bases that are now air are planted.
        for (class_2338 b : t.bases)
            if (level.method_8320(b).method_26215()) spots.add(b);
        if (spots.isEmpty()) return;

        // Prefer the tree's own sapling; if none and the tree didn't need a
        // 2x2 square, any sapling except field_17540 will do.
        class_1799 stock = class_1799.field_8037;
        for (class_1799 s : data.supply())
            if (isSapling(s) && (t.sapling == null || s.method_31574(t.sapling))) { stock = s; break; }
        // The fallback to other saplings applies only to trees that didn't need a 2x2 square.
        if (stock.method_7960() && !t.needsFour) for (class_1799 s : data.supply()) {
            if (isSapling(s) && !s.method_31574(class_1802.field_17540)) {
                stock = s;
                break;
            }
        }
        if (stock.method_7960() || !(stock.method_7909()
                instanceof class_1747 bi)) return;
        int want;
        if (stock.method_31574(class_1802.field_17540)) {
            // This sapling only grows as a 2x2 square: plant four or none.
            want = spots.size() >= 4 && stock.method_7947() >= 4 ? 4 : 0;
        } else {
            // Others: a square when there is room and stock, otherwise one.
            want = spots.size() >= 4 && stock.method_7947() >= 4 ? 4 : 1;
        }
        class_2680 sapling = bi.method_7711().method_9564();
        // Stock is taken only for placements that succeed; spots failing method_26184 are skipped
        // without cost.
        for (int i = 0; i < want && i < spots.size(); i++) {
            class_2338 at = spots.get(i);
            if (sapling.method_26184(level, at)) {
                level.method_8652(at, sapling, 3);
                level.method_8396(null, at, class_3417.field_14653, class_3419.field_15245, 1.0F, 1.0F);
                stock.method_7934(1);
            }
        }
        // Emptied supply stacks are pruned after planting.
        data.prune();
    }

    private static boolean isSapling(class_1799 s) {
        return s.method_31573(class_3489.field_15528) && s.method_7909() instanceof class_1747;
    }

    /**
     * Stand spot for fishing a still water block with air above it: a free,
     * dry, two-high spot on solid ground beside it, or null.
     */
    @Nullable
    private static class_2338 fishingSpot(class_3218 level, class_2338 water, class_2680 state) {
        if (!state.method_26227().method_39360(class_3612.field_15910)
                || !state.method_26227().method_15771()) return null;
        if (!level.method_8320(water.method_10084()).method_26215()) return null;
        for (class_2350 d : class_2350.class_2353.field_11062) {
            // The stand is the block above a neighbour of the water, level with the water's
            // surface.
            class_2338 st = water.method_10093(d).method_10084();
            if (level.method_8320(st).method_26220(level, st).method_1110()
                    && level.method_8320(st).method_26227().method_15769()
                    && level.method_8320(st.method_10084()).method_26220(level, st.method_10084()).method_1110()
                    && !level.method_8320(st.method_10074()).method_26220(level, st.method_10074()).method_1110()) {
                return st.method_10062();
            }
        }
        return null;
    }

    private boolean fish(class_3218 level) {
        class_2338 water = pos;
        // The spot is re-checked at action time, since the water or stand may have changed.
        if (water == null || fishingSpot(level, water, level.method_8320(water)) == null) return false;
        WaifuWorkData data = waifu.workData();
        // Roll the fishing loot table.
        class_52 table = level.method_8503()
                .method_58576().method_58295(class_39.field_353);
        class_8567 params =
                new class_8567.class_8568(level)
                        .method_51874(class_181.field_24424,
                                class_243.method_24953(water))
                        .method_51874(class_181.field_1229,
                                data.tool())
                        .method_51874(class_181.field_1226,
                                waifu)
                        .method_51875(class_173.field_1176);
        for (class_1799 s : table.method_51878(params)) carry(s);
        // A little splash so the catch reads.
        level.method_14199(class_2398.field_11202,
                water.method_10263() + 0.5, water.method_10264() + 1.0, water.method_10260() + 0.5,
                12, 0.25, 0.0, 0.25, 0.2);
        level.method_8396(null, water, class_3417.field_14660,
                class_3419.field_15254, 0.6F, 1.0F);
        // She keeps fishing while the tool survives and the bag has room.
        return wear(level, 1) && !data.bagFull();
    }

    private static boolean canBreed(class_1429 a) {
        // Waifus are excluded, so they are never bred.
        return a.method_5805() && !a.method_6109() && a.method_5618() == 0 && a.method_6482()
                && !(a instanceof AbstractWaifuEntity);
    }

    /** True when at least two ready animals of one species eat this food. */
    private static boolean pairFor(List<class_1429> ready, class_1799 food) {
        Map<Object, Integer> count = new HashMap<>();
        // Animals are grouped by method_5864, so a pair means two of the same type.
        for (class_1429 a : ready) if (a.method_6481(food)) count.merge(a.method_5864(), 1, Integer::sum);
        return count.values().stream().anyMatch(n -> n >= 2);
    }

    /** First ready animal in the zone that eats food from her supply, has a
     *  partner of its species, ready or already in love, and whose herd is below HERD_MAX.
     *  Waifus are never bred. */
    @Nullable
    private class_1429 breedable(class_3218 level, class_238 box, WaifuWorkData data) {
        List<class_1799> food = data.supply();
        if (food.isEmpty()) return null;
        List<class_1429> all = level.method_8390(class_1429.class, box,
                a -> a.method_5805() && !(a instanceof AbstractWaifuEntity));
        List<class_1429> ready = all.stream().filter(WorkGoal::canBreed).toList();
        for (class_1429 a : ready) {
            // The herd counts every living animal of that type in the zone, ready or not; breeding
            // stops at HERD_MAX.
            long herd = all.stream().filter(o -> o.method_5864() == a.method_5864()).count();
            long mates = all.stream().filter(o -> o.method_5864() == a.method_5864() && (canBreed(o) || o.method_6479())).count();
            if (herd < HERD_MAX && mates >= 2 && food.stream().anyMatch(a::method_6481)
                    && free(a.method_24515())) return a;
        }
        return null;
    }

    private void farm(class_3218 level) {
        // Shearing happens only if the sheep still passes method_27072 when the action lands.
        if (entity instanceof class_1472 sheep && sheep.method_27072()) {
            sheep.method_6636(class_3419.field_15254);
            wear(level, 1); // shears wear like any other tool
            return;
        }
        if (entity instanceof class_1429 a && canBreed(a)) {
            for (class_1799 s : waifu.workData().supply()) {
                if (!s.method_7960() && a.method_6481(s)) {
                    // Exactly one food item is spent per breeding.
                    s.method_7934(1);
                    a.method_6480(null);
                    break;
                }
            }
            waifu.workData().prune();
        }
    }

    /** Raw food: a food item whose smoking recipe result is also food. */
    private static boolean isRaw(class_3218 level, class_1799 s) {
        // The item must be food itself and its smoking recipe must also yield food.
        if (s.method_7960() || s.method_57824(class_9334.field_50075) == null) return false;
        return level.method_8433().method_8132(class_3956.field_17546,
                        new class_9696(s), level)
                .map(r -> r.comp_1933().method_8110(level.method_30349())
                        .method_57824(class_9334.field_50075) != null)
                .orElse(false);
    }

    /** A cooking station she may work: a furnace-type block or a lit
     *  campfire. */
    private boolean cookSpot(class_3218 level, class_2338 p, class_2680 s) {
        return s.method_26204() instanceof class_2363
                || (s.method_26204() instanceof class_3922
                && s.method_11654(class_3922.field_17352));
    }

    private boolean cookTarget(class_3218 level, class_2338 p, class_2680 s) {
        if (!cookSpot(level, p, s)) return false;
        class_2586 be = level.method_8321(p);
        List<class_1799> raw = waifu.workData().supply().stream()
                .filter(x -> isRaw(level, x)).toList();
        if (be instanceof class_2609 f) {
            // A finished output makes the furnace a target even when she has no raw food.
            if (!f.method_5438(2).method_7960()) return true; // collect output
            if (raw.isEmpty()) return false; // no food to feed
            class_1799 in = f.method_5438(0);
            // Input room means an empty slot, or the same item below 16.
            boolean room = in.method_7960()
                    || (raw.stream().anyMatch(r -> class_1799.method_31577(r, in))
                    && in.method_7947() < 16);
            // Needs to be lit, have fuel, or coal in her tool slot to feed it.
            boolean fuel = s.method_11654(class_2363.field_11105)
                    || !f.method_5438(1).method_7960()
                    || waifu.workData().tool().method_31573(class_3489.field_17487);
            return room && fuel;
        } else if (be instanceof class_3924 c) {
            // A campfire needs an empty slot and a raw item with a recipe for it.
            return !raw.isEmpty() && c.method_17505().stream().anyMatch(class_1799::method_7960)
                    && raw.stream().anyMatch(r -> c.method_17502(r).isPresent());
        }
        return false;
    }

    private boolean cook(class_3218 level, class_2338 p) {
        class_2586 be = level.method_8321(p);
        WaifuWorkData data = waifu.workData();
        if (be instanceof class_2609 f) {
            // Collect the result into the bag.
            class_1799 done = f.method_5438(2);
            // The whole output stack is taken.
            if (!done.method_7960()) carry(f.method_5434(2, done.method_7947()));
            // Top up the input slot from a raw supply stack.
            class_1799 in = f.method_5438(0);
            for (class_1799 r : data.supply()) {
                if (isRaw(level, r) && (in.method_7960()
                        || class_1799.method_31577(r, in))) {
                    // The input is capped at 16: with 10 already in and 20 raw, n = 6.
                    int n = java.lang.Math.min(r.method_7947(), 16 - in.method_7947());
                    if (n > 0) {
                        class_1799 put = r.method_7971(n);
                        // The new stack's count is raised by what was already in the slot before
                        // replacing it, for example 6 + 10 = 16.
                        put.method_7933(in.method_7947());
                        f.method_5447(0, put);
                        // Coal in her tool slot becomes the furnace's fuel if it has none.
                        class_1799 fuel = f.method_5438(1);
                        class_1799 coal = data.tool();
                        if (fuel.method_7960() && coal.method_31573(class_3489.field_17487)) {
                            // One coal per 8 items, rounded up: 16 items take 2 and 9 take 2,
                            // capped by the coal she holds.
                            f.method_5447(1, coal.method_7971(java.lang.Math.min(
                                    coal.method_7947(), (put.method_7947() + 7) / 8)));
                            if (coal.method_7960()) {
                                data.setTool(class_1799.field_8037);
                                WaifuWork.tellOwner(waifu, "solvolia.work.no_coal");
                            }
                        }
                    }
                    // Only the first matching raw stack is used per action, even when it added
                    // nothing.
                    break;
                }
            }
            f.method_5431();
            data.prune();
            level.method_8396(null, p, class_3417.field_15006, class_3419.field_15245, 0.8F, 1.0F);
            // One furnace visit per cycle; the loop replans afterwards.
            return false;
        } else if (be instanceof class_3924 c) {
            // Place one raw item per action.
            for (class_1799 r : data.supply()) {
                Optional<class_8786<class_3920>> hit
                        = r.method_7960() ? Optional.empty() : c.method_17502(r);
                if (hit.isPresent() && c.method_17503(waifu, r, hit.get().comp_1933().method_8167())) {
                    level.method_8396(null, p,
                            class_3417.field_17483, class_3419.field_15245, 0.8F, 1.0F);
                    data.prune();
                    // Keep going while there is a free slot and raw food left.
                    return c.method_17505().stream().anyMatch(class_1799::method_7960)
                            && data.supply().stream().anyMatch(x -> isRaw(level, x));
                }
            }
            data.prune();
        }
        return false;
    }

    /** Wear the tool via vanilla durability; a broken tool is cleared from
     *  her tool slot and the owner is told. */
    private boolean wear(class_3218 level, int amount) {
        WaifuWorkData data = waifu.workData();
        class_1799 tool = data.tool();
        // Undamageable tools never wear, so work never stops for them.
        if (!tool.method_7963()) return true; // undamageable tools never wear
        // The name is taken before damage, since the stack may be empty afterwards.
        class_2561 name = tool.method_7964();
        tool.method_7956(amount, level, (class_3222) null,
                item -> {});
        if (tool.method_7960()) {
            data.setTool(class_1799.field_8037);
            level.method_8396(null, waifu.method_24515(),
                    class_3417.field_15075, class_3419.field_15254, 0.8F, 1.0F);
            WaifuWork.tellOwner(waifu, "solvolia.work.broken", name);
            return false;
        }
        return true;
    }

    private void openChest(class_3218 level) {
        if (pos == null) return;
        class_2680 s = level.method_8320(pos);
        if (s.method_26204() instanceof class_2281) {
            level.method_8427(pos, s.method_26204(), 1, 1);
            level.method_8396(null, pos, class_3417.field_14982, class_3419.field_15245, 0.5F, 1.0F);
            chestOpen = true;
        } else if (s.method_26204() instanceof class_3708
                && !s.method_11654(class_3708.field_18006)) {
            level.method_8652(pos, s.method_11657(class_3708.field_18006, true), 2);
            level.method_8396(null, pos, class_3417.field_17604, class_3419.field_15245, 0.5F, 1.0F);
            chestOpen = true;
        }
    }

    private void closeChest() {
        // chestOpen is always cleared, so the close effect plays at most once per opening.
        if (!chestOpen || pos == null || !(waifu.method_37908() instanceof class_3218 level)) {
            chestOpen = false;
            return;
        }
        chestOpen = false;
        class_2680 s = level.method_8320(pos);
        if (s.method_26204() instanceof class_2281) {
            // Pairs with the 1, 1 event sent by openChest.
            level.method_8427(pos, s.method_26204(), 1, 0);
            level.method_8396(null, pos, class_3417.field_14823, class_3419.field_15245, 0.5F, 1.0F);
        } else if (s.method_26204() instanceof class_3708
                && s.method_11654(class_3708.field_18006)) {
            level.method_8652(pos, s.method_11657(class_3708.field_18006, false), 2);
            level.method_8396(null, pos, class_3417.field_17603, class_3419.field_15245, 0.5F, 1.0F);
        }
    }

    private enum Kind { JOB, PICKUP, CHEST }
}
