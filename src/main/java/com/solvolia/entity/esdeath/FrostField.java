/*
 * Manages temporary frost terrain: waves freeze a disc of columns spreading out from a centre,
 * builds lay down a prepared shape a batch per tick, and every changed block is recorded in the
 * level's FrostSavedData with its original state and a melt tick. Each server tick first advances
 * pending builds, then waves, and then, for every level, restores due blocks and emits snowfall
 * particles around players standing inside active frost fields. Waves and builds live only in
 * static in-memory lists, while frozen blocks and fields are kept in saved data. Melting therefore
 * depends only on the saved entries, not on the work that created them.
 */
package com.solvolia.entity.esdeath;

import com.solvolia.entity.CombatTerrain;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class FrostField {
    /**
     * Block tag with the id solvolia:esdeath_congelable; freezeColumn only replaces a ground block
     * that belongs to it and also passes safe.
     */
    public static final class_6862<class_2248> CONGELABLE = class_6862.method_40092(
            class_7924.field_41254, class_2960.method_60655("solvolia", "esdeath_congelable"));

    /**
     * Melt delays are in ticks: a base of 1200 (60 s at 20 ticks per second) plus up to 600 more,
     * which gives the 60-90 s the wave command reports.
     */
    public static final int MELT_BASE = 20 * 60;
    public static final int MELT_SPREAD = 20 * 30;

    /**
     * At most this many due entries are handled per level per tick; the rest stay queued for later
     * ticks.
     */
    private static final int MELT_BUDGET = 400;
    /**
     * In-progress work, advanced and pruned by tick; nothing here is saved.
     */
    private static final List<Wave> WAVES = new ArrayList<>();
    private static final List<Build> BUILDS = new ArrayList<>();
    /**
     * Cache of radius to outward-sorted packed column offsets, filled lazily by disc.
     */
    private static final Map<Integer, int[]> DISCS = new HashMap<>();

    private FrostField() {}

    /**
     * Single gate for block changes, used by build, place and the wave command.
     */
    public static boolean griefing(class_3218 level) {
        return CombatTerrain.canModify(level);
    }

    /**
     * The field is recorded first and even when CombatTerrain is off, so snowfall can appear
     * without any blocks changing; the wave itself returns early when the game rule checked here
     * is off.
     */
    public static void wave(class_3218 level, class_243 center, int radius, int durationTicks) {
        if (!level.method_8450().method_8355(class_1928.field_19388)) return;
        class_2338 origin = class_2338.method_49638(center);
        // Capped at 120, matching the command argument's maximum and keeping offsets within the
        // byte packing used by disc.
        int fieldRadius = Math.min(radius, 120);
        // The field lasts for the duration plus the longest melt delay; for radius 64 from the
        // command, duration is 192, so it expires 192 + 1200 + 600 = 1992 ticks from now.
        FrostSavedData.get(level).addField(origin, fieldRadius,
                level.method_8510() + durationTicks + MELT_BASE + MELT_SPREAD);
        if (CombatTerrain.enabled()) {
            // The duration is clamped to at least 1 because Wave divides by it to get its per-tick
            // rate.
            WAVES.add(new Wave(level, origin, fieldRadius, Math.max(1, durationTicks)));
        }
    }

    /**
     * Empty shapes are dropped at once, and perTick is clamped to at least 1 so a build always
     * advances.
     */
    public static void build(class_3218 level, IceShapes.Shape shape, int perTick, long meltAt) {
        if (!griefing(level) || shape.size() == 0) return;
        BUILDS.add(new Build(level, shape, Math.max(1, perTick), meltAt));
    }

    /**
     * Now plus MELT_BASE plus a random offset drawn with bound MELT_SPREAD, for callers that place
     * blocks outside a wave.
     */
    public static long meltTime(class_3218 level) {
        return level.method_8510() + MELT_BASE + level.field_9229.method_43048(MELT_SPREAD);
    }

    /**
     * True when any class_1309 entity intersects the block's box; Build skips such positions
     * instead of placing on them.
     */
    static boolean occupied(class_3218 level, class_2338 pos) {
        return !level.method_18467(class_1309.class, new class_238(pos)).isEmpty();
    }

    /**
     * Returns whether the block was set. An already tracked position only gets its placed state
     * swapped, keeping its first original and melt tick, so re-freezing never records frost as the
     * original. Otherwise the current block must be empty, water or pass safe, and a non-empty
     * block whose fluid state is not empty is refused unless it is water itself.
     */
    public static boolean place(class_3218 level, class_2338 pos, class_2680 placed, long meltAt) {
        if (!griefing(level) || !level.method_8477(pos)) return false;
        FrostSavedData data = FrostSavedData.get(level);
        class_2680 current = level.method_8320(pos);
        if (data.contains(pos)) {
            data.updatePlaced(pos, placed);
            level.method_8652(pos, placed, 2);
            return true;
        }
        if (!current.method_26215()
                && !current.method_27852(class_2246.field_10382)
                && !safe(level, pos, current)) {
            return false;
        }
        if (!current.method_26215()
                && !current.method_26227().method_15769()
                && !current.method_27852(class_2246.field_10382)) {
            return false;
        }
        data.add(pos, current, placed, meltAt);
        level.method_8652(pos, placed, 2);
        return true;
    }

    /**
     * Rejects a state when method_31709 is true, when it has either of the two listed properties,
     * when method_26214 is negative, or when it is one of the five listed blocks; place and
     * freezeColumn require this before replacing a non-empty block.
     */
    static boolean safe(class_3218 level, class_2338 pos, class_2680 state) {
        if (state.method_31709() || state.method_28498(class_2741.field_12533) || state.method_28498(class_2741.field_12483)) {
            return false;
        }
        if (state.method_26214(level, pos) < 0.0F) return false;
        class_2248 b = state.method_26204();
        return b != class_2246.field_9987
                && b != class_2246.field_10499
                && b != class_2246.field_10398
                && b != class_2246.field_10316
                && b != class_2246.field_10027;
    }

    /**
     * Builds run before waves, and both are discarded, not paused, while CombatTerrain is off.
     * Work whose level belongs to another server instance is also dropped. Melting then runs per
     * level only when entries exist, while snowfall runs every time and returns early itself when
     * no field is active.
     */
    public static void tick(MinecraftServer server) {
        boolean affectBlocks = CombatTerrain.enabled();

        Iterator<Build> bt = BUILDS.iterator();
        while (bt.hasNext()) {
            Build b = bt.next();
            if (!affectBlocks || b.level.method_8503() != server || b.done()) {
                bt.remove();
                continue;
            }
            b.tick();
        }

        Iterator<Wave> it = WAVES.iterator();
        while (it.hasNext()) {
            Wave w = it.next();
            if (!affectBlocks || w.level.method_8503() != server || w.done()) {
                it.remove();
                continue;
            }
            w.tick();
        }

        for (class_3218 level : server.method_3738()) {
            FrostSavedData data = FrostSavedData.get(level);
            if (data.size() > 0) {
                melt(level, data);
            }
            snowfall(level, data);
        }
    }

    /**
     * fields(now) also prunes expired fields. Distance is horizontal only, from the field's block
     * centre, and the break gives each player at most one burst per tick even where fields
     * overlap.
     */
    private static void snowfall(class_3218 level, FrostSavedData data) {
        List<FrostSavedData.Field> fields = data.fields(level.method_8510());
        if (fields.isEmpty()) return;
        for (class_3222 player : level.method_18456()) {
            for (FrostSavedData.Field f : fields) {
                double dx = player.method_23317() - (f.center().method_10263() + 0.5);
                double dz = player.method_23321() - (f.center().method_10260() + 0.5);
                if (dx * dx + dz * dz <= (double) f.radius() * f.radius()) {
                    // Particles start 7 blocks above the player and are spread 11 blocks sideways
                    // and 3 vertically.
                    level.method_14166(player, class_2398.field_28013, false,
                            player.method_23317(), player.method_23318() + 7.0, player.method_23321(),
                            14, 11.0, 3.0, 11.0, 0.01);
                    break;
                }
            }
        }
    }

    /**
     * Drains due entries in melt-tick order up to MELT_BUDGET per tick. Retried entries count
     * toward the budget, and their new tick is 200 ahead, so they cannot be polled again in the
     * same call.
     */
    private static void melt(class_3218 level, FrostSavedData data) {
        long now = level.method_8510();
        FrostSavedData.Entry e;
        for (int done = 0; done < MELT_BUDGET && (e = data.pollDue(now)) != null; done++) {
            class_2338 pos = class_2338.method_10092(e.pos);
            // The entry was removed from saved data by pollDue, so retry puts it back instead of
            // losing it.
            if (!level.method_8477(pos)) {
                data.retry(e, now + 200L);
                continue;
            }
            class_2680 current = level.method_8320(pos);
            // Only restore if the block is still what was placed (or was removed / melted to water)
            boolean ours = current == e.placed
                    || current.method_26215()
                    || (e.placed.method_27852(class_2246.field_10295) && current.method_27852(class_2246.field_10382));
            if (ours) {
                level.method_8652(pos, e.original, 3);
                // A 1-in-16 chance per restored block of a small burst drawn from the placed
                // state.
                if (level.field_9229.method_43048(16) == 0) {
                    level.method_14199(new class_2388(class_2398.field_11217, e.placed),
                            pos.method_10263() + 0.5, pos.method_10264() + 0.8, pos.method_10260() + 0.5,
                            4, 0.3, 0.2, 0.3, 0.05);
                }
            }
        }
    }

    /**
     * Lists every (dx, dz) with dx² + dz² ≤ radius², sorted by squared distance so waves grow
     * outward from the centre. List.sort is stable, so equal distances keep their dx-then-dz loop
     * order. Radius 4 yields 49 columns. Synchronized because DISCS is a plain HashMap shared by
     * every caller.
     */
    private static synchronized int[] disc(int radius) {
        int[] cached = DISCS.get(radius);
        if (cached != null) return cached;
        List<int[]> cols = new ArrayList<>();
        int r2 = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 <= r2) {
                    // Offsets packed as two bytes, biased by 128
                    cols.add(new int[] {d2, ((dx + 128) << 8) | (dz + 128)});
                }
            }
        }
        cols.sort(Comparator.comparingInt(c -> c[0]));
        int[] result = new int[cols.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = cols.get(i)[1];
        }
        DISCS.put(radius, result);
        return result;
    }

    private static final class Build {
        final class_3218 level;
        final IceShapes.Shape shape;
        final int perTick;
        final long meltAt;
        int index;

        Build(class_3218 level, IceShapes.Shape shape, int perTick, long meltAt) {
            this.level = level;
            this.shape = shape;
            this.perTick = perTick;
            this.meltAt = meltAt;
        }

        boolean done() {
            return index >= shape.size();
        }

        /**
         * Walks the shape in index order, perTick positions per tick; an occupied position is
         * skipped for good because index still advances, and place may still refuse any position.
         */
        void tick() {
            int end = Math.min(shape.size(), index + perTick);
            while (index < end) {
                class_2338 pos = shape.pos(index);
                if (!occupied(level, pos)) {
                    place(level, pos, shape.state(index), meltAt);
                }
                index++;
            }
        }
    }

    /**
     * Freezes one column per disc offset, spreading the work evenly over the requested duration.
     */
    private static final class Wave {
        final class_3218 level;
        final class_2338 center;
        final int radius;
        final int[] columns;
        final int perTick;
        final long start;
        int index;

        Wave(class_3218 level, class_2338 center, int radius, int durationTicks) {
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.columns = disc(this.radius);
            // Ceiling division: radius 4 gives 49 columns, and over the command's 40 ticks that is
            // (49 + 39) / 40 = 2 columns per tick, finishing in 25 ticks.
            this.perTick = Math.max(1, (columns.length + durationTicks - 1) / durationTicks);
            this.start = level.method_8510();
        }

        boolean done() {
            return index >= columns.length;
        }

        void tick() {
            FrostSavedData data = FrostSavedData.get(level);
            int end = Math.min(columns.length, index + perTick);
            while (index < end) {
                int packed = columns[index];
                int dx = ((packed >> 8) & 0xFF) - 128;
                int dz = (packed & 0xFF) - 128;
                // Normalized distance, 0 at the centre and 1 at the rim.
                double dist = Math.sqrt(dx * dx + dz * dz) / radius;
                // Based on the wave's start, not on when the column froze, so the rim melts first
                // and melting recedes inward: with radius 10, the offset (3, 4) gives dist 0.5 and
                // start + 1200 + 300 plus up to 39 ticks of jitter.
                long meltAt = start + MELT_BASE + (long) ((1.0 - dist) * MELT_SPREAD)
                        + level.field_9229.method_43048(40);
                freezeColumn(data, center.method_10263() + dx, center.method_10260() + dz, meltAt);
                index++;
            }
        }

        private void freezeColumn(FrostSavedData data, int x, int z, long meltAt) {
            // Skipped when the level's check on the chunk at (x >> 4, z >> 4) fails.
            if (!level.method_8393(x >> 4, z >> 4)) return;
            int top = level.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
            int ground = level.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
            // Columns whose ground is more than 24 blocks above or below the wave centre are left
            // untouched.
            if (Math.abs(ground - center.method_10264()) > 24) return;

            class_2338.class_2339 cursor = new class_2338.class_2339();
            // Blocks in the class_3481.field_15503 tag between the top height and just above the
            // ground are converted on the way down.
            for (int y = top; y > ground; y--) {
                cursor.method_10103(x, y, z);
                class_2680 leaves = level.method_8320(cursor);
                if (leaves.method_26164(class_3481.field_15503)) {
                    convert(data, cursor.method_10062(), leaves, class_2246.field_10225.method_9564(), meltAt);
                }
            }
            if (level.field_9229.method_43048(5) == 0) {
                level.method_14199(class_2398.field_28013, x + 0.5, ground + 1.2, z + 0.5,
                        3, 0.4, 0.3, 0.4, 0.02);
            }
            class_2338 g = new class_2338(x, ground, z);
            class_2680 gs = level.method_8320(g);
            // Water at ground level becomes field_10295, the one placed state that melt also
            // accepts when it has turned back into water.
            if (gs.method_27852(class_2246.field_10382)) {
                convert(data, g, gs, class_2246.field_10295.method_9564(), meltAt);
                return;
            }
            // Any other ground block holding fluid ends the column here, so nothing above it is
            // changed either.
            if (!gs.method_26227().method_15769()) return;
            if (gs.method_26164(CONGELABLE) && safe(level, g, gs)) {
                // One of two targets, chosen by whether the ground block is in either of two tags.
                class_2680 target = !gs.method_26164(class_3481.field_29822) && !gs.method_26164(class_3481.field_15466)
                        ? class_2246.field_10225.method_9564()
                        : class_2246.field_10491.method_9564();
                convert(data, g, gs, target, meltAt);
            }
            // The block above ground is tried even when the ground itself was not converted.
            class_2338 above = g.method_10084();
            class_2680 as = level.method_8320(above);
            if (!as.method_26215() && as.method_26227().method_15769() && safe(level, above, as)
                    && (as.method_45474() || as.method_26164(class_3481.field_15480))) {
                class_2680 snow = class_2246.field_10477.method_9564()
                        .method_11657(class_2488.field_11518, 2);
                // The snow state, with its property set to 2, is placed only where method_26184
                // accepts it at that position.
                if (snow.method_26184(level, above)) {
                    convert(data, above, as, snow, meltAt);
                }
            }
        }

        /**
         * Skips tracked positions so the first recorded original is kept; unlike place, it does no
         * gating of its own.
         */
        private void convert(FrostSavedData data, class_2338 pos, class_2680 original, class_2680 placed, long meltAt) {
            if (data.contains(pos)) return;
            data.add(pos, original, placed, meltAt);
            level.method_8652(pos, placed, 2);
        }
    }

    /**
     * /gwfrost needs source level 2; with no argument it uses radius 64, "radio" takes 4 to 120,
     * "derretir" melts everything and "estado" reports counts.
     */
    public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("gwfrost")
                .requires(s -> s.method_9259(2))
                .executes(c -> cmdWave(c, 64))
                .then(class_2170.method_9244("radio", IntegerArgumentType.integer(4, 120))
                        .executes(c -> cmdWave(c, IntegerArgumentType.getInteger(c, "radio"))))
                .then(class_2170.method_9247("derretir").executes(FrostField::cmdMelt))
                .then(class_2170.method_9247("estado").executes(FrostField::cmdStatus)));
    }

    /**
     * Returns 0 and only sends a message when block changes are not allowed.
     */
    private static int cmdWave(CommandContext<class_2168> ctx, int radius) {
        class_2168 src = ctx.getSource();
        class_3218 level = src.method_9225();
        if (!griefing(level)) {
            src.method_9213(class_2561.method_43470(
                    "Revisa combat.affect_blocks y mobGriefing para cambiar bloques"));
            return 0;
        }
        // The duration is at least 40 ticks and otherwise 3 per block of radius: radius 64 gives
        // 192 ticks.
        wave(level, src.method_9222(), radius, Math.max(40, radius * 3));
        src.method_9226(() -> class_2561.method_43470(
                "ola de radio " + radius + "; se derrite en 60-90 s"), false);
        return 1;
    }

    private static int cmdMelt(CommandContext<class_2168> ctx) {
        class_3218 level = ctx.getSource().method_9225();
        FrostSavedData data = FrostSavedData.get(level);
        // The count is read before melting starts; the blocks are actually restored over later
        // ticks at up to MELT_BUDGET per tick. Running waves are not cancelled and may add new
        // entries.
        int n = data.size();
        data.meltAllAt(level.method_8510());
        ctx.getSource().method_9226(() -> class_2561.method_43470("derritiendo " + n + " bloques"), false);
        return 1;
    }

    private static int cmdStatus(CommandContext<class_2168> ctx) {
        class_3218 level = ctx.getSource().method_9225();
        int n = FrostSavedData.get(level).size();
        // Counts only waves in the caller's level; builds are not included.
        int waves = (int) WAVES.stream().filter(w -> w.level == level).count();
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                n + " bloques congelados; " + waves + " olas en curso"), false);
        return 1;
    }
}
