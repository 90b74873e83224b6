/*
 * Decides, per in-game day, whether the night is crimson, and runs that night from a
 * once-per-second server tick: a red sky effect, a rise message, a boss spawn from midnight and
 * its removal at dawn. Progress is kept in a saved Data object on the overworld. Its announced,
 * spawned and boss fields stop each step from repeating, and they survive restarts. The start,
 * status and stop commands read and rewrite the same Data, so the tick picks up a forced night on
 * its next pass.
 */
package com.solvolia.boss;

import com.solvolia.entity.BossSpawnConfig;
import com.solvolia.entity.RonovaBossEntity;
import com.solvolia.registry.ModEntities;
import com.solvolia.vfx.VfxNet;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2183;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Luna Carmesí: cada 8 días (a partir del día {@link #MIN_DAY}) hay una probabilidad, sembrada con el
 * seed del mundo, de que la noche (12000-23000) sea carmesí: aviso con VFX rojo y, desde la medianoche,
 * aparece Ronova a 18 bloques de un jugador al azar.
 *
 * Reglas:
 *  - Si no muere, se retira al amanecer.
 *  - Solo puede haber una viva a la vez.
 *  - La moneda del día se siembra con el seed del mundo (misma partida = mismo ciclo).
 */
public final class CrimsonMoon {

    /** Primer día en que puede haber Luna Carmesí. */
    public static final int MIN_DAY = 10;
    /** Probabilidad por defecto: 1 en 3. */
    public static final int DEFAULT_ONE_IN = 3;
    public static final int MAX_ONE_IN = 1000;

    /**
     * Times within the 24000-tick day: dusk opens the crimson window, midnight opens spawning, and
     * dawn closes both.
     */
    private static final long DUSK = 12000L;
    private static final long MIDNIGHT = 18000L;
    private static final long DAWN = 23000L;

    private CrimsonMoon() {}

    /** ¿La noche {@code day} (std: 1er día = 0) es Luna Carmesí en este mundo? */
    public static boolean isCrimson(class_3218 level, long day) {
        // A forced day is checked before the cycle and chance rules, so the start command works
        // even before MIN_DAY or on a day that is not a multiple of 8.
        Data data = Data.get(level);
        if (data.forcedDay == day) return true;
        // Only days from MIN_DAY that are multiples of 8 are candidates: day 10 fails the modulo,
        // so the first candidate is day 16, then 24, 32 and so on.
        if (day < MIN_DAY || day % 8L != 0) return false;
        int oneIn = BossSpawnConfig.crimsonMoonOneIn();
        // A configured value of 0 turns naturally occurring crimson nights off entirely.
        if (oneIn == 0) return false;
        // Multiplication binds before XOR, so the seed is mixed with day times the constant, then
        // the high half is folded down; floorMod keeps the remainder in 0..oneIn-1 even when h is
        // negative, and a candidate is crimson when it is 0, the same for every run of the same
        // world.
        long h = level.method_8412() ^ day * 0x9E3779B97F4A7C15L;
        h ^= h >>> 33;
        return Math.floorMod(h, oneIn) == 0;
    }

    /** ¿Hay una Luna Carmesí en curso ahora mismo? */
    public static boolean isActive(class_3218 level) {
        // The window is time-of-day 12000 up to but not including 23000; a world time of 250000
        // gives day 10 and t 10000, so not active.
        long t = level.method_8532() % 24000L;
        return t >= DUSK && t < DAWN && isCrimson(level, level.method_8532() / 24000L);
    }

    public static void tick(MinecraftServer server) {
        class_3218 level = server.method_30002();
        // Registered for every server tick end but returns early unless the tick counter is a
        // multiple of 20; the 200-tick sky check nests inside this gate and still fires because
        // 200 is a multiple of 20.
        if (level.method_8510() % 20 != 0) return; // ~1 s es suficiente para todo
        long day = level.method_8532() / 24000L;
        long t = level.method_8532() % 24000L;
        Data data = Data.get(level);
        boolean crimson = isCrimson(level, day);

        // Ambiente carmesí: overlay rojo (cada ~10 s) durante la noche carmesí.
        if (crimson && t >= DUSK && t < DAWN && level.method_8510() % 200 == 0) {
            for (class_3222 p : level.method_18456()) VfxNet.play(p, "ronova/cielo_rojo", "noche");
        }

        // Aviso de "se aproxima" al caer el sol.
        if (crimson && t >= DUSK && t < DAWN && data.announcedDay != day) {
            // announcedDay is saved, so the rise message goes out once per crimson night, even
            // across a restart mid-night.
            data.announcedDay = day;
            data.method_80();
            broadcast(level, "message.solvolia.crimson_moon_rise");
        }
        // Aparición a medianoche.
        if (crimson && t >= MIDNIGHT && t < DAWN && data.spawnedDay != day) {
            // spawnedDay is set only after a boss is really placed, so a night with no eligible
            // player or no valid spot retries every second until dawn; spawnNear also returns null
            // while an earlier boss is still alive.
            class_1657 p = randomPlayer(level);
            RonovaBossEntity boss = (p == null) ? null : spawnNear(level, p, 18.0);
            if (boss != null) {
                data.spawnedDay = day;
                data.method_80();
            }
        }

        // Al amanecer Ronova se retira del mundo.
        if ((t >= DAWN || t < DUSK) && data.boss != null) {
            // If the saved UUID finds no living Ronova, no particles or message are shown, but the
            // UUID is still cleared below so this step runs only once.
            if (level.method_14190(data.boss) instanceof RonovaBossEntity boss && boss.method_5805()) {
                level.method_14199(class_2398.field_11251, boss.method_23317(), boss.method_23318() + 1.2,
                        boss.method_23321(), 80, 0.8, 1.2, 0.8, 0.05);
                boss.method_31472();
                broadcast(level, "message.solvolia.crimson_moon_dawn");
            }
            data.boss = null;
            data.method_80();
        }
    }

    /**
     * Invoca a Ronova cerca del jugador, mirándolo. Devuelve el boss, o {@code null} si ya hay uno vivo
     * o si no se halla un punto válido en 8 intentos.
     */
    @Nullable
    public static RonovaBossEntity spawnNear(class_3218 level, class_1657 player, double dist) {
        // Only one boss at a time: a stored UUID that still resolves to a living Ronova blocks a
        // new spawn, while a stale one is ignored and overwritten on success.
        Data data = Data.get(level);
        if (data.boss != null && level.method_14190(data.boss) instanceof RonovaBossEntity alive && alive.method_5805()) {
            return null; // ya hay una encarnación peleando
        }
        // Each attempt picks a random angle on a circle of radius dist around the player; with the
        // player at x 100.3, angle 0 and dist 18, sx is floor(118.3) = 118.
        for (int attempt = 0; attempt < 8; attempt++) {
            double ang = level.field_9229.method_43058() * Math.PI * 2.0;
            int sx = (int) Math.floor(player.method_23317() + Math.cos(ang) * dist);
            int sz = (int) Math.floor(player.method_23321() + Math.sin(ang) * dist);
            class_2338 ground = level.method_8598(class_2902.class_2903.field_13203,
                    new class_2338(sx, 0, sz));
            if (Math.abs(ground.method_10264() - player.method_23318()) > 12) continue; // no caer de un barranco
            RonovaBossEntity boss = ModEntities.RONOVA_BOSS.get().method_5883(level);
            // A failed entity creation ends the whole call instead of trying another spot.
            if (boss == null) return null;
            boss.method_5808(ground.method_10263() + 0.5, ground.method_10264(), ground.method_10260() + 0.5,
                    level.field_9229.method_43057() * 360F, 0F);
            // The boss is put at the block centre with a random yaw; if its box collides there,
            // the entity, not yet added to the world, is dropped and the next attempt starts.
            if (!level.method_17892(boss)) continue;
            // Initialised with the local difficulty before it is added to the world, then turned
            // to face the player's eyes.
            boss.method_5943(level, level.method_8404(ground), class_3730.field_16467, null);
            level.method_8649(boss);
            boss.method_5702(class_2183.class_2184.field_9851, player.method_33571());
            level.method_14199(class_2398.field_11251, boss.method_23317(), boss.method_23318() + 1, boss.method_23321(),
                    80, 0.8, 1.5, 0.8, 0.05);
            level.method_14199(class_2398.field_11209, boss.method_23317(), boss.method_23318() + 1, boss.method_23321(),
                    30, 1.0, 1.5, 1.0, 0.1);
            level.method_8396(null, ground, class_3417.field_14792, class_3419.field_15251, 1.0F, 0.7F);
            broadcast(level, "message.solvolia.crimson_moon_arrive");
            // The UUID is saved right after spawning so the dawn step and the one-alive guard can
            // find this boss later.
            data.boss = boss.method_5667();
            data.method_80();
            return boss;
        }
        // All eight attempts were rejected; in tick this null leads to another try a second later.
        return null;
    }

    @Nullable
    private static class_1657 randomPlayer(class_3218 level) {
        // Spectators, creative-mode players and dead players are skipped; null when nobody is
        // left, otherwise a uniform random pick.
        List<class_3222> eligible = new ArrayList<>();
        for (class_3222 p : level.method_18456()) {
            if (!p.method_7325() && !p.method_7337() && p.method_5805()) eligible.add(p);
        }
        return eligible.isEmpty() ? null : eligible.get(level.field_9229.method_43048(eligible.size()));
    }

    private static void broadcast(class_3218 level, String key) {
        // Sends the translatable message to each player in the given level only.
        for (class_3222 p : level.method_18456()) p.method_43496(class_2561.method_43471(key));
    }

    public static void registerCommands(CommandDispatcher<class_2168> d) {
        // The Spanish and English trees share the same three handlers.
        d.register(tree("lunacarmesi", "iniciar", "estado", "fin"));
        d.register(tree("crimsonmoon", "start", "status", "stop"));
    }

    private static LiteralArgumentBuilder<class_2168> tree(String root, String start,
                                                           String status, String stop) {
        // Every subcommand requires permission level 2 from the source.
        return class_2170.method_9247(root)
                .requires(s -> s.method_9259(2))
                .then(class_2170.method_9247(start).executes(CrimsonMoon::cmdStart))
                .then(class_2170.method_9247(status).executes(CrimsonMoon::cmdStatus))
                .then(class_2170.method_9247(stop).executes(CrimsonMoon::cmdStop));
    }

    private static int cmdStart(CommandContext<class_2168> ctx) {
        class_3218 level = ctx.getSource().method_9211().method_30002();
        long day = level.method_8532() / 24000L;
        Data data = Data.get(level);
        // Forcing today and resetting announcedDay and spawnedDay to -1 makes tick announce and
        // spawn again, even if today's night already ran.
        data.forcedDay = day;
        data.announcedDay = -1L;
        data.spawnedDay = -1L;
        data.method_80();
        // Jumps to 200 ticks before midnight: on day 5 the time becomes 5*24000 + 17800 = 137800,
        // already past dusk, so the next qualifying tick announces and about ten seconds later the
        // boss spawns.
        level.method_29199(day * 24000L + MIDNIGHT - 200);
        ctx.getSource().method_9226(
                () -> class_2561.method_43471("message.solvolia.crimson_moon_cmd_start"), true);
        return 1;
    }

    private static int cmdStatus(CommandContext<class_2168> ctx) {
        class_3218 level = ctx.getSource().method_9211().method_30002();
        long day = level.method_8532() / 24000L;
        StringBuilder next = new StringBuilder();
        int found = 0;
        // Scans today and the next 119 days, stopping after three crimson days, forced day
        // included; hits on days 16, 24 and 40 read "16, 24, 40", and none gives a dash.
        for (long dd = day; dd < day + 120 && found < 3; dd++) {
            if (isCrimson(level, dd)) next.append(found++ == 0 ? "" : ", ").append(dd);
        }
        String list = (found == 0) ? "-" : next.toString();
        ctx.getSource().method_9226(() -> class_2561.method_43469(
                        "message.solvolia.crimson_moon_cmd_status",
                        day, level.method_30273(), isActive(level) ? "\u2714" : "\u2718", list),
                false);
        return 1;
    }

    private static int cmdStop(CommandContext<class_2168> ctx) {
        class_3218 level = ctx.getSource().method_9211().method_30002();
        Data data = Data.get(level);
        // The boss is removed whether or not it is alive; announcedDay and spawnedDay are left as
        // they are, so a night crimson by the seed keeps its sky effect and, if its boss already
        // spawned today, gets no second one.
        data.forcedDay = -1L;
        if (data.boss != null && level.method_14190(data.boss) instanceof RonovaBossEntity boss) boss.method_31472();
        data.boss = null;
        data.method_80();
        ctx.getSource().method_9226(
                () -> class_2561.method_43471("message.solvolia.crimson_moon_cmd_stop"), true);
        return 1;
    }

    /** Estado por mundo (overworld). */
    public static final class Data extends class_18 {
        private static final String NAME = "solvolia_crimson_moon";

        /**
         * -1 means none for each day field, since days start at 0; boss is null when no boss is
         * tracked.
         */
        long forcedDay = -1L;
        long announcedDay = -1L;
        long spawnedDay = -1L;
        @Nullable UUID boss;

        static Data get(class_3218 level) {
            // Always stored on the overworld, whatever level is passed, so every dimension shares
            // one state; a fresh Data is made when nothing is saved.
            class_3218 overworld = level.method_8503().method_30002();
            return overworld.method_17983().method_17924(
                    new class_18.class_8645<>(Data::new, Data::load, null), NAME);
        }

        static Data load(class_2487 tag, class_7225.class_7874 provider) {
            Data d = new Data();
            // Missing keys fall back to -1 and a missing boss stays null, matching a fresh Data.
            d.forcedDay = tag.method_10545("forced") ? tag.method_10537("forced") : -1L;
            d.announcedDay = tag.method_10545("announced") ? tag.method_10537("announced") : -1L;
            d.spawnedDay = tag.method_10545("spawned") ? tag.method_10537("spawned") : -1L;
            if (tag.method_25928("boss")) d.boss = tag.method_25926("boss");
            return d;
        }

        @Override
        public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
            tag.method_10544("forced", forcedDay);
            tag.method_10544("announced", announcedDay);
            tag.method_10544("spawned", spawnedDay);
            // The boss key is written only when a boss is tracked, which load mirrors with its
            // presence check.
            if (boss != null) tag.method_25927("boss", boss);
            return tag;
        }
    }
}
