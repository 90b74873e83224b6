/*
 * Drives the storage menu as a player would. Each test resets the shared game, spawns companions
 * the player owns, and captures or kills them. It then opens the menu by using the capsule in the
 * air and presses buttons through the client. A companion's slot in the menu is her position in
 * WaifuRoster.ROTATION, so each button id is a base constant plus that slot. Each test checks the
 * result twice: on the menu's flags, and on the world, where mine lists the player's living copies
 * of one companion.
 */
package com.solvolia.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.training.TrainingStat;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1576;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The capsule and the storage menu (summon, revive, training), and the team limit it keeps. */
class WaifuStorageTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    @Test
    void capsuleStoresAnOwnCompanionAndTheMenuSummonsHer() {
        AbstractWaifuEntity aqua = Game.spawn(ModEntities.AQUA.get(), spot(4, 4), true);
        int i = index("aqua");
        capture(aqua);
        // The capsule takes her out of the world, so the entity reports removed rather than dead.
        assertTrue(aqua.method_31481());

        WaifuStorageMenu m = open();
        assertTrue(m.isStored(i));
        // One press must leave exactly one living copy owned by the player. The menu obtained
        // before the press must already show her as out, with no reopening.
        Game.click(WaifuStorageMenu.BUTTON_SUMMON_BASE + i);
        assertEquals(1, mine("aqua").size());
        assertFalse(m.isStored(i));
        assertTrue(m.isActiveInWorld(i));
    }

    @Test
    void aFallenCompanionIsRevivedForDiamonds() {
        AbstractWaifuEntity diane = Game.spawn(ModEntities.DIANE.get(), spot(-4, 4), true);
        int i = index("diane");
        int before = Game.messageCount();
        // Float.MAX_VALUE damage kills her from any health, and the fallen message must reach the
        // player.
        diane.method_5643(Game.world().method_48963().method_51847(), Float.MAX_VALUE);
        assertFalse(Game.alive(diane));
        assertTrue(Game.messagesSince(before).stream().anyMatch(s -> s.startsWith("solvolia.waifu.fallen")));

        WaifuStorageMenu m = open();
        // Gives exactly REVIVE_COST of the item, so the later total of zero shows that the revive
        // took the whole cost.
        Game.player().method_31548().method_7394(new class_1799(class_1802.field_8477, WaifuStorageMenu.REVIVE_COST));
        assertTrue(m.isFallen(i));
        Game.click(WaifuStorageMenu.BUTTON_REVIVE_BASE + i);
        List<AbstractWaifuEntity> back = mine("diane");
        assertEquals(1, back.size());
        // She comes back at half her maximum health: with 20 maximum, 10 is expected, within
        // 0.001.
        assertEquals(back.getFirst().method_6063() * 0.5f, back.getFirst().method_6032(), 1e-3);
        assertEquals(0, Game.player().method_31548().field_7547.stream()
                .filter(s -> s.method_31574(class_1802.field_8477)).mapToInt(class_1799::method_7947).sum());
        assertFalse(m.isFallen(i));
    }

    @Test
    void killsEarnPointsThatTheTrainingButtonsSpendOnHerAttributes() {
        AbstractWaifuEntity roxy = Game.spawn(ModEntities.ROXY.get(), spot(0, 6), true);
        int i = index("roxy");
        // The balance is read before any kill, so the check below holds whatever points the player
        // starts with.
        int points = open().trainingPoints();
        // cost(0) is the price of the first rank. The assertion below counts one point per kill,
        // so killing cost husks must add exactly cost points.
        int cost = TrainingStat.cost(0);
        for (int k = 0; k < cost; k++) {
            class_1576 husk = Game.spawn(class_1299.field_6071, spot(3, -4), false);
            // Half a point of health so the player's single hit kills it.
            husk.method_6033(0.5f);
            Game.player().method_7324(husk);
        }

        // Reopened after the kills so that the menu reads the new balance.
        WaifuStorageMenu m = open();
        assertEquals(points + cost, m.trainingPoints());
        assertTrue(m.canTrain(i));
        double health = roxy.method_6063();
        // The button id takes the current rank (0 here), so this press buys rank 1 and spends
        // cost(0) points.
        Game.click(WaifuStorageMenu.trainingButton(i, TrainingStat.HEALTH, m.trainingRank(i, TrainingStat.HEALTH)));
        assertEquals(points, m.trainingPoints());
        assertEquals(1, m.trainingRank(i, TrainingStat.HEALTH));
        // Rank 1 of health raises maximum health by 5 percent; for example, 20 becomes 21.
        assertEquals(health * 1.05, roxy.method_6063(), 1e-3);
    }

    @Test
    void theTeamLimitRefusesASummonFromStorage() throws ReflectiveOperationException {
        // Albedo stays out in the world as an owned companion, so once the limit is 1 the team is
        // full.
        Game.spawn(ModEntities.ALBEDO.get(), spot(-4, -4), true);
        AbstractWaifuEntity asuna = Game.spawn(ModEntities.ASUNA.get(), spot(-6, -4), true);
        int i = index("asuna");
        capture(asuna);
        WaifuStorageMenu m = open();
        // config returns the old value so that the finally block can restore it; later tests share
        // the same loaded config.
        String limit = Game.config("team.limit", "1");
        try {
            int before = Game.messageCount();
            Game.click(WaifuStorageMenu.BUTTON_SUMMON_BASE + i);
            // The refusal is exactly one message, and it carries the limit 1.
            assertEquals(List.of("solvolia.team.full 1"), Game.messagesSince(before));
            assertTrue(mine("asuna").isEmpty());
            assertTrue(m.isStored(i));
        } finally {
            Game.config("team.limit", limit);
        }
        // With the old limit back, the same press now summons her, which shows that the refusal
        // came from the limit alone.
        Game.click(WaifuStorageMenu.BUTTON_SUMMON_BASE + i);
        assertEquals(1, mine("asuna").size());
    }

    // --- acting as the player ------------------------------------------------------------------

    private static class_2338 spot(int x, int z) {
        // One block above the floor at y 63, so a spawned entity stands on it.
        return Game.floor(x, z).method_10084();
    }

    private static int index(String id) {
        // Menu slots follow the roster order, so this position indexes both the buttons and the
        // flags.
        return WaifuRoster.ROTATION.indexOf(WaifuRoster.byId(id));
    }

    /** Sneak-uses the capsule on her. */
    private static void capture(AbstractWaifuEntity waifu) {
        Game.hold(ModItems.WAIFU_CAPSULE.get(), 1);
        // Sneaking makes the interaction a capture. It is switched off again so that later
        // interactions are plain.
        Game.player().method_5660(true);
        Game.interact(waifu);
        Game.player().method_5660(false);
    }

    /** Uses the capsule in the air and returns the client's copy of the storage menu. */
    private static WaifuStorageMenu open() {
        Game.hold(ModItems.WAIFU_CAPSULE.get(), 1);
        Game.useItem();
        // The menu opened on the server must have reached the client player's open container;
        // assertInstanceOf fails otherwise and returns it already cast.
        return assertInstanceOf(WaifuStorageMenu.class, Game.client().field_1724.field_7512);
    }

    /** Her living copies owned by the player. */
    private static List<AbstractWaifuEntity> mine(String id) {
        List<AbstractWaifuEntity> out = new ArrayList<>();
        Game.world().method_27909().forEach(e -> {
            // Filters on being alive, on the companion id and on the owner, so removed or fallen
            // copies and unowned ones are not counted.
            if (e instanceof AbstractWaifuEntity w && Game.alive(w) && w.entityId().equals(id)
                    && Game.player().method_5667().equals(w.method_6139())) {
                out.add(w);
            }
        });
        return out;
    }
}
