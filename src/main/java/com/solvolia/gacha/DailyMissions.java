/*
 * Tracks three per-player daily counters (hostile kills, food, logs) in the player's persistent
 * tag and gives one pink ball when a counter first reaches its configured goal. Each entry point
 * (join, a hostile mob killed by a player, recordLogs, recordFood and the /misiones and /missions
 * commands) calls rollDay before touching progress, so counts from an earlier calendar day are
 * zeroed first. addProgress clamps each counter at its goal, which limits the reward to one per
 * mission per day; listStatus and line only read the counters to print chat lines.
 */
package com.solvolia.gacha;

import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.registry.ModItems;

import java.time.LocalDate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1569;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Daily missions: kill hostile mobs, gather food and chop logs. Each completed
 * mission grants a pink ball; progress resets when the calendar day changes.
 */
public final class DailyMissions {
    private DailyMissions() {}

    /* Keys in the player's persistent data (see DailyPulls). */
    private static final String ID_KILLS = "kills";
    private static final String ID_FOOD = "food";
    private static final String ID_LOGS = "logs";

    /**
     * Holds the epoch day of the last reset. Progress keys are this prefix plus a mission id, e.g.
     * "solvolia_mission_progress_kills".
     */
    private static final String KEY_DAY = "solvolia_mission_day";
    private static final String KEY_PROGRESS = "solvolia_mission_progress_";

    public static void init() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                rollDay(handler.field_14140));

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Runs on every death, before the hostile and attacker filters below, so training sees
            // deaths that missions ignore.
            WaifuTraining.onDeath(entity, source);
            
            if (!(entity instanceof class_1569)) return;
            class_1297 attacker = source.method_5529();
            // Only a killer from method_5529 that is a server player counts; deaths without such
            // an attacker add nothing.
            if (!(attacker instanceof class_3222 player)) return;
            if (!MissionConfig.active()) return;
            rollDay(player);
            
            // Each qualifying kill adds exactly one toward the kill goal.
            addProgress(player, ID_KILLS, MissionConfig.kills(), "mission.solvolia.combat", 1);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            // /misiones and /missions are aliases with identical bodies, so a change to one must
            // be copied to the other.
            dispatcher.register(class_2170.method_9247("misiones").executes(ctx -> {
                class_3222 player = ctx.getSource().method_9207();
                rollDay(player);
                listStatus(player);
                return 1;
            }));
            dispatcher.register(class_2170.method_9247("missions").executes(ctx -> {
                class_3222 player = ctx.getSource().method_9207();
                rollDay(player);
                listStatus(player);
                return 1;
            }));
        });
    }

    /* ---- per-player daily bookkeeping ---- */

    private static class_2487 tag(class_3222 p) {
        // All mission keys share the tag from DailyPulls.persistentData, which is why they carry
        // the solvolia_mission_ prefix.
        return DailyPulls.persistentData(p);
    }

    /** Keyed on {@code LocalDate.now().toEpochDay()}; a new day resets all mission progress. */
    private static void rollDay(class_3222 player) {
        class_2487 data = tag(player);
        long today = LocalDate.now().toEpochDay();
        // Returns early when the stored day is today, so repeated calls within a day cost one
        // read. LocalDate.now() uses the JVM's default time zone, so the reset happens at that
        // zone's midnight.
        if (data.method_10537(KEY_DAY) == today) return;
        data.method_10544(KEY_DAY, today);
        
        // All three counters are zeroed together, including missions not yet touched today.
        data.method_10569(KEY_PROGRESS + ID_KILLS, 0);
        data.method_10569(KEY_PROGRESS + ID_FOOD, 0);
        data.method_10569(KEY_PROGRESS + ID_LOGS, 0);
    }

    private static void addProgress(class_3222 player, String id, int goal, String label, int amount) {
        // A goal of 0 marks a disabled mission, as line shows it, and non-positive amounts are
        // ignored, so counters never go down.
        if (goal <= 0 || amount <= 0) return;
        class_2487 data = tag(player);
        int done = data.method_10550(KEY_PROGRESS + id);
        // Once a mission is complete for the day, further progress is dropped; this is what keeps
        // reward from firing twice.
        if (done >= goal) return;
        // Clamped to the goal: with goal 10 and done 8, amount 5 gives next 10 and a reward, while
        // amount 1 gives 9 and none.
        int next = Math.min(goal, done + amount);
        data.method_10569(KEY_PROGRESS + id, next);
        if (next >= goal) reward(player, label);
    }

    /**
     * The whole batch is added in one call, so logs that pass the goal still yield a single
     * reward.
     */
    public static void recordLogs(class_3222 player, int logs) {
        if (!MissionConfig.active()) return;
        rollDay(player);
        addProgress(player, ID_LOGS, MissionConfig.logs(), "mission.solvolia.tala", logs);
    }

    public static void recordFood(class_3222 player, int amount) {
        if (!MissionConfig.active()) return;
        rollDay(player);
        addProgress(player, ID_FOOD, MissionConfig.food(), "mission.solvolia.cocina", amount);
    }

    private static void reward(class_3222 player, String labelKey) {
        class_1799 stack = new class_1799(ModItems.PINK_BALL.get(), 1);
        // When method_7394 reports the ball was not added, the stack is passed to method_7328
        // instead.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
        
        // The chat line is three translated parts joined in order: reward_a, the mission's label
        // key, then reward_b.
        player.method_43496(class_2561.method_43471("solvolia.mission.reward_a")
                .method_10852(class_2561.method_43471(labelKey))
                .method_10852(class_2561.method_43471("solvolia.mission.reward_b")));
        
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14709, class_3419.field_15248, 0.7F, 1.5F);
    }

    /** Chat summary — one line per mission with progress. */
    private static void listStatus(class_3222 player) {
        // With missions off, the command prints a single message and lists no progress.
        if (!MissionConfig.active()) {
            player.method_43496(class_2561.method_43471("gui.solvolia.daily_missions.1"));
            return;
        }
        
        player.method_43496(class_2561.method_43471("gui.solvolia.daily_missions.2"));
        
        line(player, ID_KILLS, "§c", "mission.solvolia.combat",
                "mission.solvolia.combat_desc", MissionConfig.kills());
        line(player, ID_FOOD, "§6", "mission.solvolia.cocina",
                "mission.solvolia.cocina_desc", MissionConfig.food());
        line(player, ID_LOGS, "§a", "mission.solvolia.tala",
                "mission.solvolia.tala_desc", MissionConfig.logs());
    }

    private static void line(class_3222 player, String id, String color,
                             String nameKey, String whatKey, int goal) {
        // The colour is a section-sign formatting code sent as literal text ahead of the
        // translated name.
        class_2561 name = class_2561.method_43470(color)
                .method_10852(class_2561.method_43471(nameKey));
        
        // A goal of 0 shows the disabled text instead of a counter.
        if (goal <= 0) {
            player.method_43496(name.method_27661()
                    .method_10852(class_2561.method_43471("solvolia.mission.disabled")));
            return;
        }
        
        // Reads the counter as rollDay left it; the command handlers roll the day first, so an
        // earlier day's count is not shown.
        int done = tag(player).method_10550(KEY_PROGRESS + id);
        
        // A finished mission prints goal/goal; otherwise done/goal plus the remainder, e.g. done 3
        // of goal 10 prints 3, 10 and 7 remaining.
        if (done >= goal) {
            player.method_43496(class_2561.method_43471("solvolia.mission.done_prefix").method_10852(name)
                    .method_10852(class_2561.method_43469("solvolia.mission.done_mid", goal, goal)).method_10852(class_2561.method_43471(whatKey)));
        } else {
            player.method_43496(class_2561.method_43471("solvolia.mission.prog_prefix").method_10852(name)
                    .method_10852(class_2561.method_43469("solvolia.mission.prog_mid", done, goal)).method_10852(class_2561.method_43471(whatKey))
                    .method_10852(class_2561.method_43469("solvolia.mission.prog_remaining", goal - done)));
        }
    }
}
