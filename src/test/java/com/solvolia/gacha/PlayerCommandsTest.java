/*
 * Checks what players receive from joining and from typing commands, using the server's own
 * command dispatcher. run() notes how many messages a player already has, runs the command as that
 * player, and returns only the new messages as plain strings. Extra players are connected by name
 * and removed in finally blocks. The missions test writes yesterday's day into the player's
 * persistent data, then breaks logs, kills a mob, eats and smelts before reading the mission
 * status.
 */
package com.solvolia.gacha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.client.GuideScreen;
import com.solvolia.menu.GuideMenu;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.time.LocalDate;
import java.util.List;

import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1576;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The guide, the starter, daily missions and the collection: what the player gets from joining and typing. */
class PlayerCommandsTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    private static class_3324 players() {
        return StandInLauncher.server().method_3760();
    }

    /** Runs a command as this player and returns the plain text of what it sent back. */
    private static List<String> run(class_3222 player, String command) {
        int before = player.receivedMessages().size();
        StandInLauncher.server().method_3734().method_44252(player.method_5671(), command);
        // Returns the sublist from the earlier message count to the current one, so earlier
        // messages are left out.
        return texts(player).subList(before, player.receivedMessages().size());
    }

    private static List<String> texts(class_3222 player) {
        return player.receivedMessages().stream().map(class_2561::getString).toList();
    }

    @Test
    void guideIsGivenOnFirstJoinOnlyAndGuiaOpensIt() {
        class_3222 newcomer = players().connectStandInPlayer("Lectora");
        try {
            // On first join the guide is placed in the main hand, and the two greeting keys are
            // sent.
            assertEquals(ModItems.WAIFU_GUIDE.get(), newcomer.method_6047().method_7909());
            assertTrue(texts(newcomer).containsAll(List.of("gui.solvolia.guide_giver.1", "gui.solvolia.guide_giver.2")));
            newcomer.method_6122(class_1268.field_5808, class_1799.field_8037);
            players().remove(newcomer);
            // Reconnecting after the hand is cleared gives no second guide, so the guide is handed
            // out only on a first join.
            players().onPlayerConnect(newcomer);
            assertEquals(0, Game.count(newcomer, ModItems.WAIFU_GUIDE.get()));
        } finally {
            players().remove(newcomer);
        }

        Game.command("/guia");
        // /guia opens GuideMenu on the server and GuideScreen on the client.
        assertInstanceOf(GuideMenu.class, Game.player().field_7512);
        assertInstanceOf(GuideScreen.class, Game.client().field_1755);
    }

    @Test
    void starterTokenCanBeClaimedOnlyOnce() {
        class_3222 newcomer = players().connectStandInPlayer("Novata");
        try {
            assertTrue(texts(newcomer).contains("gui.solvolia.starter_waifu.1"));
            assertTrue(run(newcomer, "inicio").contains("§7 2 §f· §dRem"));
            // Index 9 is out of range, and the command gives no token.
            run(newcomer, "inicio 9");
            assertEquals(0, Game.count(newcomer, ModItems.REM_TOKEN.get()));

            assertTrue(run(newcomer, "inicio 2").contains("solvolia.starter.given Rem"));
            assertEquals(1, Game.count(newcomer, ModItems.REM_TOKEN.get()));
            // A second claim with another index is refused with key .5, and no second token is
            // handed out.
            assertEquals(List.of("gui.solvolia.starter_waifu.5"), run(newcomer, "inicio 3"));
            assertEquals(0, Game.count(newcomer, ModItems.MIKASA_ACKERMAN_TOKEN.get()));
            // After the claim, the bare listing command replies with key .2 instead of the list.
            assertEquals(List.of("gui.solvolia.starter_waifu.2"), run(newcomer, "inicio"));
        } finally {
            players().remove(newcomer);
        }
    }

    @Test
    void missionsCountKillsFoodAndLogsRewardABallAndResetEachDay() {
        class_3222 player = Game.player();
        // What yesterday's save holds: the lumber mission nearly done.
        class_2487 saved = DailyPulls.persistentData(player);
        // Day is set to yesterday and log progress to 9; the status shows three missions at 0 of
        // 10, so progress did not carry into the new day.
        saved.method_10544("solvolia_mission_day", LocalDate.now().toEpochDay() - 1);
        saved.method_10569("solvolia_mission_progress_logs", 9);
        assertEquals(3, Game.command("/misiones").stream().filter(l -> l.contains("prog_mid 0 10")).count());

        // Places and then breaks eleven logs, one more than the target; the mission pays exactly
        // one pink ball.
        for (int i = 0; i < 11; i++) {
            class_2338 log = new class_2338(-30 + i, 64, -30);
            Game.world().method_8652(log, class_2246.field_10431.method_9564(), 3);
            player.field_13974.method_14266(log);
        }
        assertEquals(1, Game.count(player, ModItems.PINK_BALL.get()));
        assertTrue(texts(player).contains("solvolia.mission.reward_amission.solvolia.talasolvolia.mission.reward_b"));

        class_1576 husk = Game.spawn(class_1299.field_6071, Game.floor(-30, -26), false);
        // Half a point of health lets a single attack kill the mob, which counts toward the combat
        // mission.
        husk.method_6033(0.5f);
        player.method_7324(husk);
        Game.hold(class_1802.field_8463, 1);
        Game.useItem();
        Game.tick(40);
        assertEquals(0, Game.count(player, class_1802.field_8463), "the apple is eaten");
        assertTrue(Game.command("/misiones").stream().anyMatch(l -> l.contains("mission.solvolia.cocina") && l.contains("prog_mid 0 10")),
                "eating is not cooking");

        // He places a furnace, shift-clicks cod and coal into it and, once smelted, the cooked cod out of it.
        class_2338 furnace = new class_2338(-30, 64, -28);
        Game.hold(class_1802.field_8732, 1);
        Game.useOnBlock(furnace.method_10074());
        // Puts cod and coal in inventory slots 1 and 2 so the shift-clicks below can move them
        // from the hotbar.
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8429, 1));
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8713, 1));
        Game.useOnBlock(furnace);
        int menu = player.field_7512.field_7763;
        // The furnace menu has three slots of its own, followed by 27 main-inventory slots and
        // then the hotbar, so hotbar slot 1 is menu slot 31.
        int hotbar = 3 + 27;
        Game.client().field_1761.method_2906(menu, hotbar + 1, 0, class_1713.field_7794, Game.client().field_1724);
        Game.client().field_1761.method_2906(menu, hotbar + 2, 0, class_1713.field_7794, Game.client().field_1724);
        // Two hundred ticks leave time for the one cod to smelt.
        Game.tick(200);
        // Menu slot 2 is the furnace output, and shift-clicking it gives the player the cooked
        // cod.
        Game.client().field_1761.method_2906(menu, 2, 0, class_1713.field_7794, Game.client().field_1724);
        assertEquals(1, Game.count(player, class_1802.field_8373));
        player.method_7346();
        // Closes the menu and removes the furnace so the area is clear for other tests.
        Game.world().method_8650(furnace, false);

        List<String> status = Game.command("/misiones");
        assertTrue(status.stream().anyMatch(l -> l.contains("mission.solvolia.combat") && l.contains("prog_mid 1 10")), status.toString());
        assertTrue(status.stream().anyMatch(l -> l.contains("mission.solvolia.cocina") && l.contains("prog_mid 1 10")), status.toString());
        assertTrue(status.stream().anyMatch(l -> l.contains("mission.solvolia.tala") && l.contains("done_mid 10 10")), status.toString());
    }

    @Test
    void coleccionCountsATokenSheHolds() {
        List<String> before = Game.command("/coleccion");
        // Before the token is held, Zankou appears in the reply as not yet collected.
        assertTrue(before.stream().anyMatch(l -> l.contains("Zankou")));

        Game.hold(ModItems.ZANKOU_TOKEN.get(), 1);
        List<String> after = Game.command("/coleccion");
        assertEquals(owned(before) + 1, owned(after));
        assertFalse(after.stream().anyMatch(l -> l.contains("Zankou")), after.toString());
    }

    /** The owned count of the summary line, whose arguments are owned, total, ... */
    private static int owned(List<String> reply) {
        String summary = reply.stream().filter(l -> l.startsWith("command.solvolia.collection.summary ")).findFirst().orElseThrow();
        // Splits the summary on spaces and takes the first argument; for example,
        // "command.solvolia.collection.summary 5 40" gives 5.
        return Integer.parseInt(summary.split(" ")[1]);
    }
}
