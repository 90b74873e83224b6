/*
 * Drives the gacha menu from the client the way its screen does. open() uses the terminal item and
 * returns the client's copy of the menu, and press() sends a button id under that menu's sync id.
 * pull() wraps press() and checks that the serial rises by one, that the last pull's five-star,
 * four-star and food counts add up to the rolls, and that the inventory gained those prizes. Every
 * roll costs one ball, so tests give exact amounts and then count what is left. Tests that need a
 * threshold write pity values straight into the player's saved state before pulling.
 */
package com.solvolia.gacha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.color.WaifuColor;
import com.solvolia.menu.GachaMenu;
import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_26;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The gacha terminal and machine, the banner buttons as the screen sends them, and the pull rules. */
class GachaTest {

    @BeforeEach
    void setUp() {
        Game.reset();
        // Game.reset() alone is not relied on here: the pity counters and the guarantee flag are
        // zeroed directly on the saved state for the player.
        GachaSavedData.PlayerState s = state();
        s.pity = 0;
        s.pity4 = 0;
        s.standardPity = 0;
        s.guaranteed = false;
    }

    @Test
    void terminalOpensTheBannerAndItsButtonsPull() {
        GachaMenu m = open();
        // Eleven of each colour pays for one single pull and one ten-pull on each banner, so both
        // counts should end at zero.
        give(pink(), 11);
        give(blue(), 11);
        // Gem-banner button ids are a base id plus a gem ordinal, so the menu's current gem
        // chooses which banner these buttons pull on.
        int gem = m.gem().ordinal();

        pull(GachaMenu.BUTTON_PULL_1_GEM + gem, 1);
        assertEquals(10, Game.count(pink()));
        // After one roll from zero, pity is 0 if that roll was a five-star and 1 otherwise; pity4
        // also resets when the roll was a four-star.
        assertEquals(m.lastFive() > 0 ? 0 : 1, m.pity());
        assertEquals(m.lastFive() + m.lastFour() > 0 ? 0 : 1, m.pity4());

        int pity = m.pity();
        pull(GachaMenu.BUTTON_PULL_10_GEM + gem, 10);
        assertEquals(0, Game.count(pink()));
        // Across ten rolls, pity either restarted on a five-star (leaving it under 10) or grew by
        // exactly 10 from the value saved before the pull.
        assertTrue(m.lastFive() > 0 ? m.pity() < 10 : m.pity() == pity + 10, "pity " + m.pity());

        pity = m.pity();
        press(GachaMenu.BUTTON_TAB_STANDARD);
        assertEquals(1, m.tab());
        // The standard banner keeps its own standardPity and the gem banner's pity stays
        // untouched, as the assertions below check.
        pull(GachaMenu.BUTTON_PULL_1_STANDARD, 1);
        assertEquals(10, Game.count(blue()));
        assertEquals(m.lastFive() > 0 ? 0 : 1, m.standardPity());
        assertEquals(0, m.lastFour());
        assertEquals(pity, m.pity());
        pull(GachaMenu.BUTTON_PULL_10_STANDARD, 10);
        assertEquals(0, Game.count(blue()));
    }

    @Test
    void choosingAGemShowsTheFeaturedUnitTheScreenNames() {
        long time = Game.world().method_8532();
        Game.world().method_29199(time + 3 * 24000L); // a later day, so the day count matters
        try {
            GachaMenu m = open();
            // Takes the gem after today's, wrapping with the modulo; for example, with five
            // colours and today's ordinal 4 it picks 0. The chosen gem therefore differs from
            // today's whenever there are at least two colours.
            int gem = (WaifuRoster.gemOfDay(Game.world()).ordinal() + 1) % WaifuColor.count();
            press(GachaMenu.BUTTON_TAB_STANDARD);
            // The gem button is pressed while the standard tab is open, so the assertions below
            // show that it both selects the gem and returns to tab 0.
            press(GachaMenu.BUTTON_GEM + gem);
            assertEquals(gem, m.gem().ordinal());
            assertEquals(0, m.tab());
            // What the screen's gem tooltip names, worked out on the client as the screen does.
            long day = Game.client().field_1687.method_8532() / 24000L;
            WaifuRoster.Entry shown = WaifuRoster.featuredForDay(day, m.gem());
            assertNotNull(m.spotlight());
            // The spotlight the menu holds must match the entry computed from the client's day and
            // the chosen gem, so server and screen name the same unit.
            assertEquals(shown, m.spotlight());
        } finally {
            // Restoring the time inside finally keeps the shifted day from reaching later tests,
            // even when an assertion fails.
            Game.world().method_29199(time);
        }
    }

    @Test
    void sneakUseOfTheTerminalPullsTenWithoutTheMenu() {
        Game.hold(ModItems.GACHA_TERMINAL.get(), 1);
        give(pink(), 10);
        int before = Game.messageCount();
        // Sneaking is switched on only around the use and switched off again, so nothing later
        // runs while the player is sneaking.
        Game.player().method_5660(true);
        Game.useItem();
        Game.player().method_5660(false);
        assertEquals(0, Game.count(pink()));
        // Ten pink balls pay for exactly ten rolls; prizes() counts stack sizes, which is why at
        // least ten is expected.
        assertTrue(prizes() >= 10);
        // No menu is left open on the server player after a sneak use.
        assertNull(Game.player().field_7512);
        assertTrue(Game.messagesSince(before).stream().anyMatch(s -> s.startsWith("solvolia.gacha.pull_x10")));
    }

    @Test
    void gachaMachineOpensTheMenuUntilThePlayerWalksAway() {
        class_2338 floor = Game.floor(-30, -30);
        // The machine goes on the block above the floor at (-30, -30), and the player stands about
        // one block from it.
        class_2338 machine = floor.method_10084();
        Game.player().method_5808(-28.5, 64, -29.5, 0f, 0f);
        Game.hold(ModBlocks.GACHA_MACHINE_ITEM.get(), 1);
        Game.useOnBlock(floor);
        assertSame(ModBlocks.GACHA_MACHINE.get(), Game.world().method_8320(machine).method_26204());
        try {
            // Empties the main hand so the next use is a bare-hand interaction with the machine
            // that was just placed.
            Game.player().method_6122(class_1268.field_5808, class_1799.field_8037);
            Game.useOnBlock(machine);
            // One tick lets the opened menu reach the client player.
            Game.tick(1);
            assertInstanceOf(GachaMenu.class, Game.client().field_1724.field_7512);
            // Moving to x = -10.5 puts the player about 19 blocks from the machine; one tick later
            // the menu is closed on the server and no screen is open on the client.
            Game.player().method_5808(-10.5, 64, -29.5, 0f, 0f);
            Game.tick(1);
            assertNull(Game.player().field_7512);
            assertNull(Game.client().field_1755);
        } finally {
            // Sets the machine's position back to air even if an assertion fails, so the block
            // does not stay in the world for other tests.
            Game.world().method_8501(machine, class_2246.field_10124.method_9564());
        }
    }

    @Test
    void pityForcesTheRarityAtItsThreshold() {
        GachaMenu m = open();
        // Two pink balls and one blue ball pay for exactly the three single pulls below.
        give(pink(), 2);
        give(blue(), 1);
        int gem = m.gem().ordinal();

        // One below HARD_PITY makes the next roll the threshold roll, which must be a five-star;
        // that also resets pity4 to zero.
        state().pity = GachaService.HARD_PITY - 1;
        pull(GachaMenu.BUTTON_PULL_1_GEM + gem, 1);
        assertEquals(1, m.lastFive());
        assertEquals(0, m.pity());
        assertEquals(0, m.pity4());

        state().pity4 = GachaService.HARD_PITY_FOUR - 1;
        pull(GachaMenu.BUTTON_PULL_1_GEM + gem, 1);
        // Sums the two counts because a five-star also satisfies the four-star threshold.
        assertEquals(1, m.lastFive() + m.lastFour());
        assertEquals(0, m.pity4());

        // The standard banner reaches its own threshold through standardPity, and the roll is paid
        // for with the blue ball.
        state().standardPity = GachaService.HARD_PITY - 1;
        pull(GachaMenu.BUTTON_PULL_1_STANDARD, 1);
        assertEquals(1, m.lastFive());
        assertEquals(0, m.standardPity());
    }

    @Test
    void aLostFiftyFiftyGuaranteesTheFeaturedNext() {
        GachaMenu m = open();
        int gem = m.gem().ordinal();
        WaifuRoster.Entry featured = m.spotlight();
        // Owning her already makes the coin flip a loss.
        give(featured.token().get(), 1);
        give(pink(), 2);

        // Forces a five-star. Because the featured unit is already owned, the roll goes to a
        // different unit from STANDARD_POOL, the lost message is sent, and guaranteed is set.
        state().pity = GachaService.HARD_PITY - 1;
        int before = Game.messageCount();
        pull(GachaMenu.BUTTON_PULL_1_GEM + gem, 1);
        assertEquals(1, m.lastFive());
        assertTrue(m.guaranteed());
        assertTrue(Game.messagesSince(before).stream().anyMatch(s -> s.startsWith("solvolia.gacha.five_star_lost")));
        assertTrue(WaifuRoster.STANDARD_POOL.stream().anyMatch(e -> e != featured && Game.count(e.token().get()) == 1));

        // A second forced five-star now has to be the featured unit; the count of 2 includes the
        // token given earlier, and the guarantee is cleared.
        state().pity = GachaService.HARD_PITY - 1;
        pull(GachaMenu.BUTTON_PULL_1_GEM + gem, 1);
        assertEquals(2, Game.count(featured.token().get()));
        assertFalse(m.guaranteed());
    }

    @Test
    void tooFewBallsRefuseThePullAndTakeNone() {
        GachaMenu m = open();
        // Nine pink balls are one short of a ten-pull, and there is no blue ball at all, so both
        // pulls below must be refused.
        give(pink(), 9);
        int before = Game.messageCount();
        press(GachaMenu.BUTTON_PULL_10_GEM + m.gem().ordinal());
        press(GachaMenu.BUTTON_TAB_STANDARD);
        press(GachaMenu.BUTTON_PULL_1_STANDARD);
        assertEquals(9, Game.count(pink()));
        assertEquals(0, prizes());
        // The serial only advances on a completed pull, so two refusals leave it at 0.
        assertEquals(0, m.serial());
        // Each refusal sends the message key followed by the number of balls needed and the number
        // held.
        assertEquals(List.of("solvolia.gacha.need_pink 10 9", "solvolia.gacha.need_blue 1 0"), Game.messagesSince(before));
    }

    @Test
    void gachaAndStorageDataSurviveASaveAndReload() {
        class_3218 overworld = Game.world().method_8503().method_30002();
        // A random UUID keeps this data separate from the test player's own state.
        UUID who = UUID.randomUUID();
        GachaSavedData gacha = GachaSavedData.get(overworld);
        GachaSavedData.PlayerState s = gacha.state(who);
        s.pity = 17;
        s.pity4 = 5;
        s.standardPity = 42;
        s.guaranteed = true;
        gacha.claimWild(who, "aqua");
        WaifuStorageSavedData storage = WaifuStorageSavedData.get(overworld);
        storage.add(who, "rem");
        storage.setAffinity(who, "rem", 3);
        storage.addFallen(who, "akame", 7);

        // Saves through the server and then builds a new storage manager from the saved NBT, so
        // the values read back come from serialized data and not from the live objects.
        overworld.method_8503().method_3723(false, true, true);
        class_26 reloaded = new class_26(overworld.method_30349(), overworld.method_17983().savedNbt());

        // Loads by the key "solvolia_gacha" using the class's constructor and load function;
        // assertNotSame shows the result is a new instance.
        GachaSavedData g = reloaded.method_17924(
                new class_18.class_8645<>(GachaSavedData::new, GachaSavedData::load, null), "solvolia_gacha");
        assertNotSame(gacha, g);
        GachaSavedData.PlayerState r = g.state(who);
        assertEquals(List.of(17, 5, 42, true), List.of(r.pity, r.pity4, r.standardPity, r.guaranteed));
        assertEquals(Set.of("aqua"), g.claims(who));
        WaifuStorageSavedData w = reloaded.method_17924(
                new class_18.class_8645<>(WaifuStorageSavedData::new, WaifuStorageSavedData::load, null),
                "solvolia_waifu_storage");
        assertNotSame(storage, w);
        assertEquals(List.of("rem"), w.get(who));
        // Fallen entries survive in their own list, and their affinity is kept alongside that of
        // stored units.
        assertEquals(List.of("akame"), w.getFallen(who));
        assertEquals(3, w.getAffinity(who, "rem"));
        assertEquals(7, w.getAffinity(who, "akame"));
    }

    // --- acting as the player ------------------------------------------------------------------

    private static GachaSavedData.PlayerState state() {
        return GachaSavedData.get(Game.world()).state(Game.player().method_5667());
    }

    /** Uses the terminal and returns the client's copy of the menu it opened. */
    private static GachaMenu open() {
        Game.hold(ModItems.GACHA_TERMINAL.get(), 1);
        Game.useItem();
        return menu();
    }

    private static GachaMenu menu() {
        return assertInstanceOf(GachaMenu.class, Game.client().field_1724.field_7512);
    }

    private static void press(int button) {
        // Sends the click under the open menu's sync id; the server handles it, and the client's
        // copy of the menu then shows the result.
        Game.client().field_1761.method_2900(menu().field_7763, button);
    }

    /** Presses a pull button; every roll gives one prize, and the prizes reach the inventory. */
    private static void pull(int button, int rolls) {
        GachaMenu m = menu();
        int serial = m.serial();
        int tokens = tokens();
        // Food is measured as every prize that is not a rotation token, so the food gained can be
        // worked out after the press.
        int food = prizes() - tokens;
        press(button);
        assertEquals(serial + 1, m.serial());
        assertEquals(rolls, m.lastFive() + m.lastFour() + m.lastFood());
        // The food gained in the inventory must equal the menu's lastFood count.
        assertEquals(m.lastFood(), prizes() - tokens() - food);
        // Token gain is checked only as a lower bound against the number of five-star and
        // four-star prizes.
        assertTrue(tokens() - tokens >= m.lastFive() + m.lastFour());
        Game.tick(8); // the menu's cooldown between pulls
    }

    private static class_1792 pink() {
        return ModItems.PINK_BALL.get();
    }

    private static class_1792 blue() {
        return ModItems.BLUE_BALL.get();
    }

    private static void give(class_1792 item, int n) {
        Game.player().method_31548().method_7394(new class_1799(item, n));
    }

    private static int tokens() {
        // Adds up the inventory counts of every token in WaifuRoster.ROTATION.
        return WaifuRoster.ROTATION.stream().mapToInt(e -> Game.count(e.token().get())).sum();
    }

    /** Everything in the inventory but the balls and the terminal. */
    private static int prizes() {
        int n = 0;
        class_1661 inv = Game.player().method_31548();
        // Walks every inventory slot and adds up stack sizes, so one stack of three counts as
        // three prizes.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && !s.method_31574(pink()) && !s.method_31574(blue())
                    && !s.method_31574(ModItems.GACHA_TERMINAL.get())) {
                n += s.method_7947();
            }
        }
        return n;
    }
}
