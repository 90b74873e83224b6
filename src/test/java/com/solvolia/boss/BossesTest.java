/*
 * Covers bosses end to end through the Game harness. It checks the chance gate on natural spawns,
 * each boss's fight and message on defeat, and how many reward balls and tokens the player ends up
 * holding. Kills go through slay, which deals one large hit from the player and returns the
 * messages sent. fightAndSlay adds an earlier hit, so the damage is recorded before the kill. The
 * Crimson Moon test drives the world clock and the lunacarmesi command, and its finally block
 * undoes both.
 */
package com.solvolia.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.BossSpawnConfig;
import com.solvolia.entity.CurlyEntity;
import com.solvolia.entity.RonovaBossEntity;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1317;
import net.minecraft.class_1588;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Bosses: the natural-spawn gate, fights and rewards, Ronova's first-victory token; the Crimson Moon. */
class BossesTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    /** A player's killing blow; returns what the player was told. */
    private static List<String> slay(class_1309 boss) {
        int before = Game.messageCount();
        // A 5000 hit from the player's damage source makes the player the killer, so the defeat
        // message and the reward go to them.
        boss.method_5643(Game.world().method_48963().method_48802(Game.player()), 5000f);
        return Game.messagesSince(before);
    }

    /** Her rewards count the damage each player dealt before the killing blow. */
    private static List<String> fightAndSlay(class_1309 boss) {
        // This first hit is kept apart from the kill, so the 100 damage already counts as the
        // player's share when she dies.
        boss.method_5643(Game.world().method_48963().method_48802(Game.player()), 100f);
        return slay(boss);
    }

    private static List<RonovaBossEntity> ronovas() {
        // Only living Ronovas within 100 blocks of the floor at 0, 0 count, so dead ones still in
        // the world are left out.
        return Game.world().method_8390(RonovaBossEntity.class, new class_238(Game.floor(0, 0)).method_1014(100),
                e -> e.method_5805());
    }

    @Test
    void onlyTheConfiguredShareOfTheGatedBossesNaturalSpawnsPasses() {
        class_3218 world = Game.world();
        class_2338 pos = Game.floor(-20, 20).method_10084();
        // The fixed seed 7 makes the 2000 tries repeat exactly. The pass rate must come within
        // 0.04 of spawnChance percent: at 25 that means 500 passes, give or take 80.
        class_5819 random = class_5819.method_43049(7L);
        int passed = 0;
        for (int i = 0; i < 2000; i++) {
            if (class_1317.method_20638(ModEntities.WILSON.get(), world, class_3730.field_16459, pos, random)) passed++;
        }
        assertEquals(BossSpawnConfig.spawnChance() / 100.0, passed / 2000.0, 0.04);
        // Other reasons, and other types, are not gated.
        for (int i = 0; i < 50; i++) {
            // The same boss with another spawn reason must pass 50 times out of 50, and so must a
            // vanilla type with the gated reason.
            assertTrue(class_1317.method_20638(ModEntities.RICARDO_MILOS.get(), world, class_3730.field_16469, pos, random));
            assertTrue(class_1317.method_20638(class_1299.field_6071, world, class_3730.field_16459, pos, random));
        }
    }

    @Test
    void tungTungSahurFightsThePlayerWhoHitsItAndGivesHimBlueBallsOnDeath() {
        class_3222 player = Game.player();
        player.method_5808(-20.5, 64, 20.5, 0f, 0f);
        class_1588 boss = Game.spawn(ModEntities.TUNG_TUNG_SAHUR.get(), Game.floor(-20, 24).method_10084(), false);
        // Forty ticks with the player at full health show that the boss does not attack until it
        // is hit.
        Game.tick(40);
        assertEquals(player.method_6063(), player.method_6032());
        int before = Game.messageCount();
        player.method_7324(boss);
        assertEquals(List.of("message.solvolia.tung_tung_sahur_resists"), Game.messagesSince(before));
        // Waits up to 100 ticks for the first hit to land, so the target and knockback checks see
        // the boss's answer.
        for (int i = 0; i < 100 && player.method_6032() == player.method_6063(); i++) Game.tick(1);
        assertSame(player, boss.method_5968());
        assertTrue(player.method_6032() < player.method_6063());
        // Its bat launches whoever it hits.
        assertTrue(player.method_18798().field_1351 > 1.0);
        // Both numbers in the defeat message are 4, which matches the four blue balls the player
        // then holds.
        assertTrue(slay(boss).contains("message.solvolia.tung_tung_sahur_defeated 4 4"));
        assertEquals(4, Game.count(ModItems.BLUE_BALL.get()));
    }

    @Test
    void eachNaturallySpawningBossPaysPinkBallsToThePlayerWhoDefeatsIt() {
        String[] ids = {"ricardo_milos", "doctor_house", "wilson", "fernanfloo"};
        List<class_1299<? extends class_1588>> types = List.of(ModEntities.RICARDO_MILOS.get(),
                ModEntities.DOCTOR_HOUSE.get(), ModEntities.WILSON.get(), ModEntities.FERNANFLOO.get());
        for (int i = 0; i < ids.length; i++) {
            // Each boss is spawned 4 blocks further along x than the one before, so the bosses
            // don't stack up.
            class_1588 boss = Game.spawn(types.get(i), Game.floor(-20 - 4 * i, 30).method_10084(), false);
            List<String> said = slay(boss);
            assertTrue(said.contains("message.solvolia." + ids[i] + "_defeated 3 3"), said.toString());
            // Pink balls add up over the loop, 3 per boss: after the fourth boss the player holds
            // 12.
            assertEquals(3 * (i + 1), Game.count(ModItems.PINK_BALL.get()));
        }
    }

    @Test
    void fernanflooCallsTwoCurlysAtOnceWhenHeHasATarget() {
        class_1588 boss = Game.spawn(ModEntities.FERNANFLOO.get(), Game.floor(-50, 36).method_10084(), false);
        // The husk gives him a target right away, and the 101 ticks allow for his call; exactly
        // two Curlys must be alive within 8 blocks.
        boss.method_5980(Game.sturdyHusk(-50, 40));
        Game.tick(101);
        assertEquals(2, Game.world().method_8390(CurlyEntity.class, boss.method_5829().method_1014(8), e -> e.method_5805()).size());
    }

    @Test
    void ronovaGivesHerTokenOnlyForTheFirstVictoryAndNothingWithoutRealParticipation() {
        Game.player().method_5808(-20.5, 64, 40.5, 0f, 0f);
        List<String> said = fightAndSlay(Game.spawn(ModEntities.RONOVA_BOSS.get(), Game.floor(-20, 44).method_10084(), false));
        assertTrue(said.contains("message.solvolia.ronova_boss_token"), said.toString());
        assertEquals(1, Game.count(ModItems.RONOVA_TOKEN.get()));
        // The first victory pays the token and 10 pink balls.
        assertEquals(10, Game.count(ModItems.PINK_BALL.get()));
        said = fightAndSlay(Game.spawn(ModEntities.RONOVA_BOSS.get(), Game.floor(-20, 44).method_10084(), false));
        assertTrue(said.contains("message.solvolia.ronova_boss_defeated 10 10"), said.toString());
        // The second kill pays pink balls again but no new token, so the token count stays at 1
        // while pink balls reach 20.
        assertEquals(1, Game.count(ModItems.RONOVA_TOKEN.get()));
        assertEquals(20, Game.count(ModItems.PINK_BALL.get()));
        // A poke and someone else's kill: under 10 damage earns nothing.
        RonovaBossEntity third = Game.spawn(ModEntities.RONOVA_BOSS.get(), Game.floor(-20, 44).method_10084(), false);
        Game.player().method_7324(third);
        // The player only lands a hit, and the kill comes from a source that is not the player, so
        // the pink ball count must not change.
        third.method_5643(Game.world().method_48963().method_51847(), 5000f);
        assertEquals(20, Game.count(ModItems.PINK_BALL.get()));
    }

    @Test
    void theCrimsonMoonStartedByCommandBringsRonovaAtMidnightAndLetsTheSummonItemCallHerUntilDawn() {
        class_3218 world = Game.world();
        // The starting time is saved here, and finally puts it back after ending the moon.
        long time = world.method_8532();
        Game.player().method_5808(-20.5, 64, -20.5, 0f, 0f);
        // Day 1: too early for a natural Crimson Moon.
        world.method_29199(24000L + 6000L);
        try {
            // Day 1, 6000 ticks in, is before the night, so this start comes only from the
            // command.
            assertEquals(List.of("message.solvolia.crimson_moon_cmd_start"), Game.command("/lunacarmesi iniciar"));
            int before = Game.messageCount();
            Game.tick(20);
            assertTrue(Game.messagesSince(before).contains("message.solvolia.crimson_moon_rise"));
            // Before midnight the summon item calls her at once; one Ronova at a time.
            Game.hold(ModItems.RONOVA_SUMMON.get(), 2);
            before = Game.messageCount();
            // Using the item before midnight brings her at once and spends one of the two held.
            Game.useItem();
            assertTrue(Game.messagesSince(before).contains("message.solvolia.crimson_moon_arrive"));
            assertEquals(1, ronovas().size());
            assertEquals(1, Game.count(ModItems.RONOVA_SUMMON.get()));
            assertTrue(Game.command("/lunacarmesi estado").get(0).contains(" \u2714 "));
            before = Game.messageCount();
            Game.useItem();
            // A second use while she is alive only says already, and the item is not spent.
            assertEquals(List.of("item.solvolia.ronova_summon.already"), Game.messagesSince(before));
            // Stopped: she is gone and the item does nothing tonight.
            assertEquals(List.of("message.solvolia.crimson_moon_cmd_stop"), Game.command("/lunacarmesi fin"));
            assertEquals(0, ronovas().size());
            before = Game.messageCount();
            Game.useItem();
            // After the moon is stopped, the item answers not_tonight and the count stays at 1.
            assertEquals(List.of("item.solvolia.ronova_summon.not_tonight"), Game.messagesSince(before));
            assertEquals(1, Game.count(ModItems.RONOVA_SUMMON.get()));
            // Started again, she comes by herself at midnight, 18 blocks away, and leaves at dawn.
            Game.command("/lunacarmesi iniciar");
            before = Game.messageCount();
            // Ticks one at a time for up to 240 ticks until she arrives by herself.
            for (int i = 0; i < 240 && ronovas().isEmpty(); i++) Game.tick(1);
            assertTrue(Game.messagesSince(before).contains("message.solvolia.crimson_moon_arrive"));
            assertEquals(1, ronovas().size());
            // The distance is the root of the squared distance and must be 18 blocks, give or take
            // 2.
            assertEquals(18.0, Math.sqrt(ronovas().get(0).method_5858(Game.player())), 2.0);
            // Dividing and then multiplying by 24000 drops the time to the start of the day;
            // adding 23000 gives dawn that same day. From 42000 this is 24000 + 23000 = 47000.
            world.method_29199(world.method_8532() / 24000L * 24000L + 23000L);
            before = Game.messageCount();
            Game.tick(20);
            assertTrue(Game.messagesSince(before).contains("message.solvolia.crimson_moon_dawn"));
            assertEquals(0, ronovas().size());
        } finally {
            // Ending the moon and restoring the time here means a failed assert cannot leave the
            // moon running or the clock moved for later tests.
            Game.command("/lunacarmesi fin");
            world.method_29199(time);
        }
    }
}
