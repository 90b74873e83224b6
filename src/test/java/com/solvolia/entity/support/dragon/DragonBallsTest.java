/*
 * Goes through the dragon ball cycle with items, commands and an altar block: the radar points to
 * a ball, the ball appears when its holder comes near, a second ball of the same star from the
 * same generation turns to stone, and the altar uses up one ball of each star to call Shenlong,
 * whose wish gives a token and then puts the dragon to sleep for a week. useRadar() uses the held
 * item and returns only the messages that use produced.
 */
package com.solvolia.entity.support.dragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radar scatters the balls, a ball appears where it lies, the altar calls Shenlong, /shenlong grants the wish. */
class DragonBallsTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    private static List<String> useRadar() {
        int before = Game.messageCount();
        // Sets the inventory's field_7545 to 0 before each use of the held radar.
        Game.player().method_31548().field_7545 = 0;
        Game.useItem();
        return Game.messagesSince(before);
    }

    @Test
    void theRadarScattersTheBallsAndOneAppearsWhereItLiesWhenItsHolderComesNear() {
        // A week on: the dragon is awake whatever an earlier wish did.
        class_3218 world = Game.world();
        // Eight days is more than the seven-day sleep the last test checks.
        world.method_29199(world.method_8532() + 8 * 24000L);
        Game.hold(ModItems.DRAGON_RADAR.get(), 1);
        List<String> said = useRadar();
        assertTrue(said.contains("solvolia.dragon.radar.first"), said.toString());
        String ping = said.get(said.size() - 1);
        assertTrue(ping.startsWith("solvolia.dragon.radar.ping solvolia.dragon.ball_n ") && ping.endsWith(" 0"), ping);
        // Token 2 of the ping is the star count: for "solvolia.dragon.radar.ping
        // solvolia.dragon.ball_n 4 … 0" stars is 4, and pos(stars - 1) reads the zero-based site
        // of that ball.
        int stars = Integer.parseInt(ping.split(" ")[2]);
        // Where the radar points: ground is laid there, and its holder walks up to it.
        class_2338 site = DragonBallsData.get(world).pos(stars - 1);
        // Ground goes in at y 63 below the site, so the ball has something to lie on.
        class_2338 ground = new class_2338(site.method_10263(), 63, site.method_10260());
        world.method_8652(ground, class_2246.field_10219.method_9564(), 3);
        Game.player().method_5808(site.method_10263() + 3.5, 64, site.method_10260() + 0.5, 0f, 0f);
        Game.tick(20);
        // Exactly one dropped item of that star lies within 2 blocks of the ground block, after
        // the holder has been 3 blocks away for 20 ticks.
        List<class_1542> balls = world.method_8390(class_1542.class, new class_238(ground).method_1014(2),
                e -> e.method_6983().method_31574(DragonBalls.item(stars)));
        assertEquals(1, balls.size());
        Game.player().method_5808(site.method_10263() + 0.5, 64, site.method_10260() + 0.5, 0f, 0f);
        Game.tick(1);
        assertEquals(1, Game.count(DragonBalls.item(stars)));
        // The radar's first line now ends in 1 rather than 0, counting the ball just picked up.
        assertTrue(useRadar().get(0).endsWith(" 1"));
        world.method_8650(ground, false);
    }

    @Test
    void aSecondBallOfTheSameStarAndGenerationTurnsToStone() {
        // Each use of prueba is taken here to give a full set of seven balls, which makes two of
        // each star.
        Game.command("/shenlong prueba");
        Game.command("/shenlong prueba");
        int before = Game.messageCount();
        Game.tick(100);
        for (int s = 1; s <= 7; s++) assertEquals(1, Game.count(DragonBalls.item(s)));
        assertEquals(7, Game.count(class_1802.field_20391));
        // All the second balls turn to stone; the message is checked for star 4 only.
        assertTrue(Game.messagesSince(before).contains("solvolia.dragon.ball.duplicate solvolia.dragon.ball_n 4"), Game.messagesSince(before).toString());
    }

    @Test
    void theAltarTakesOneBallOfEachStarCallsShenlongAndTheWishGivesAToken() {
        class_3218 world = Game.world();
        class_2338 altar = Game.floor(40, 40);
        world.method_8652(altar, ModBlocks.DRAGON_ALTAR.get().method_9564(), 3);
        Game.player().method_5808(42.5, 64, 40.5, 0f, 0f);
        // With no dragon called, /shenlong has no wish to take.
        assertEquals(List.of("solvolia.dragon.wish.none"), Game.command("/shenlong"));
        Game.command("/shenlong prueba");
        Game.command("/shenlong prueba");
        // Without the three-star ball, the altar takes nothing.
        class_1661 inv = Game.player().method_31548();
        // The two sets of seven fill slots 0–6 and 7–13, so the three-star balls lie at 2 and 7 +
        // 2 = 9.
        class_1799 three = inv.method_5438(2);
        class_1799 secondThree = inv.method_5438(9);
        inv.method_5447(2, class_1799.field_8037);
        inv.method_5447(9, class_1799.field_8037);
        int before = Game.messageCount();
        Game.useOnBlock(altar);
        assertEquals(List.of("solvolia.dragon.altar.missing 3★"), Game.messagesSince(before));
        // Two one-star balls are left, so a failed altar use takes nothing.
        assertEquals(2, Game.count(DragonBalls.item(1)));
        inv.method_5447(2, three);
        inv.method_5447(9, secondThree);
        before = Game.messageCount();
        Game.useOnBlock(altar);
        List<String> said = Game.messagesSince(before);
        assertTrue(said.contains("solvolia.dragon.summoned Player") && said.contains("solvolia.dragon.wish.header"),
                said.toString());
        assertEquals(1, world.method_18198(ModEntities.SHENLONG.get(), s -> true).size());
        // The altar took exactly one ball of each star, leaving one of each.
        for (int s = 1; s <= 7; s++) assertEquals(1, Game.count(DragonBalls.item(s)));
        // The second ball of each star now belongs to a past generation: it turns to stone.
        Game.tick(100);
        assertEquals(0, Game.count(DragonBalls.item(4)));
        assertEquals(7, Game.count(class_1802.field_20391));
        // A boss-only companion cannot be wished for; the wish stays.
        assertEquals(List.of("solvolia.dragon.wish.invalid ronova"), Game.command("/shenlong ronova"));
        said = Game.command("/shenlong akame");
        assertEquals(1, Game.count(ModItems.AKAME_TOKEN.get()));
        assertTrue(said.get(0).startsWith("solvolia.dragon.wish.granted Player"), said.toString());
        // 41 ticks after the wish, the dragon is gone and no wish is left to take.
        Game.tick(41);
        assertEquals(0, world.method_18198(ModEntities.SHENLONG.get(), s -> true).size());
        assertEquals(List.of("solvolia.dragon.wish.none"), Game.command("/shenlong akame"));
        // The dragon sleeps for a week.
        Game.hold(ModItems.DRAGON_RADAR.get(), 1);
        assertEquals(List.of("solvolia.dragon.radar.sleeping 7"), useRadar());
        world.method_8650(altar, false);
        // The altar is cleared and the floor block put back, for later tests in the same world.
        world.method_8652(altar, class_2246.field_10219.method_9564(), 3);
    }
}
