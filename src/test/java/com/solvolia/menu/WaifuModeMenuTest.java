/*
 * Checks the companion's mode menu. aria() spawns her above a floor block, puts the player two
 * blocks away and ticks once. openMenu() sneaks, interacts with an empty hand, and returns the
 * menu that is then open. Game.click sends a button id to that menu and returns what was said, and
 * the tests check her state after each click.
 */
package com.solvolia.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1703;
import net.minecraft.class_5134;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sneak + empty hand on an own companion opens her mode menu; its buttons act on her. */
class WaifuModeMenuTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    private static AbstractWaifuEntity aria(int x, int z) {
        AbstractWaifuEntity aria = Game.spawn(ModEntities.ARIA.get(), Game.floor(x, z).method_10084(), true);
        // The player stands two blocks along x from her block centre, close enough to interact.
        Game.player().method_5808(x + 2.5, 64, z + 0.5, 0f, 0f);
        Game.tick(1);
        return aria;
    }

    /** Sneaks, right-clicks her with an empty hand, stands up again; returns the menu that opened. */
    private static class_1703 openMenu(AbstractWaifuEntity waifu) {
        Game.player().method_5660(true);
        Game.interact(waifu);
        Game.player().method_5660(false);
        return Game.player().field_7512;
    }

    @Test
    void sixModeButtonsSetHerMode() {
        AbstractWaifuEntity aria = aria(30, 20);
        assertInstanceOf(WaifuModeMenu.class, openMenu(aria));
        assertInstanceOf(WaifuModeMenu.class, Game.client().field_1724.field_7512);
        // Each mode's ordinal is its button id; the flag checked below is true only when the mode
        // is SENTADA.
        for (WaifuMode mode : WaifuMode.values()) {
            List<String> said = Game.click(mode.ordinal());
            assertEquals(mode, aria.waifuMode());
            assertTrue(said.contains("solvolia.mode_screen.set Aria solvolia.mode."
                    + mode.name().toLowerCase(java.util.Locale.ROOT)), said.toString());
            assertEquals(mode == WaifuMode.SENTADA, aria.method_24345());
        }
        // An id past the modes changes nothing.
        Game.click(WaifuMode.values().length);
        assertEquals(WaifuMode.UTILIDAD, aria.waifuMode());
    }

    @Test
    void carryButtonLiftsHerUntilTheOwnerSneaks() {
        AbstractWaifuEntity aria = aria(30, 24);
        openMenu(aria);
        List<String> said = Game.click(WaifuModeMenu.CARRY_BUTTON);
        assertSame(Game.player(), aria.method_5854());
        assertTrue(said.contains("solvolia.carry.start §dAria"), said.toString());
        // The speed attribute is read while she is being carried; a higher value after she is let
        // go shows the slowdown was lifted.
        double slowed = Game.player().method_45325(class_5134.field_23719);
        Game.tick(12);
        assertSame(Game.player(), aria.method_5854());
        // Twelve ticks of standing do not drop her, but two ticks of sneaking make her dismount.
        Game.player().method_5660(true);
        Game.tick(2);
        Game.player().method_5660(false);
        assertNull(aria.method_5854());
        assertTrue(Game.player().method_45325(class_5134.field_23719) > slowed);
    }

    @Test
    void outfitButtonOnlyWearsWhatHerAffinityUnlocked() {
        AbstractWaifuEntity aria = aria(30, 28);
        WaifuModeMenu menu = (WaifuModeMenu) openMenu(aria);
        // At affinity 0 the outfit stays at 0, and the menu's second line names 50 as the level
        // needed.
        Game.click(WaifuModeMenu.OUTFIT_BUTTON);
        assertEquals(0, aria.outfit());
        assertEquals("solvolia.outfit.locked 50", menu.outfitLines()[1].getString());
        aria.setAffinity(50);
        // At affinity 50 the button steps from outfit 0 to 1 and then back to 0.
        Game.click(WaifuModeMenu.OUTFIT_BUTTON);
        assertEquals(1, aria.outfit());
        Game.click(WaifuModeMenu.OUTFIT_BUTTON);
        assertEquals(0, aria.outfit());
        aria.setAffinity(100);
        // At affinity 100 two clicks step from 0 to 1 and then to 2, and the second line reports
        // that all 2 are unlocked.
        Game.click(WaifuModeMenu.OUTFIT_BUTTON);
        Game.click(WaifuModeMenu.OUTFIT_BUTTON);
        assertEquals(2, aria.outfit());
        assertEquals("solvolia.outfit.all 2", menu.outfitLines()[1].getString());
    }

    @Test
    void workButtonOpensHerWorkMenu() {
        AbstractWaifuEntity aria = aria(30, 32);
        openMenu(aria);
        Game.click(WaifuModeMenu.WORK_BUTTON);
        assertInstanceOf(WaifuWorkMenu.class, Game.player().field_7512);
        // The work menu's back button reopens the mode menu.
        Game.click(WaifuWorkMenu.BTN_BACK);
        assertInstanceOf(WaifuModeMenu.class, Game.player().field_7512);
    }

    @Test
    void anotherOwnersCompanionOpensNoMenu() {
        AbstractWaifuEntity aria = aria(30, 36);
        // A random owner UUID makes her belong to someone else, so the interaction opens no mode
        // menu.
        aria.method_6174(UUID.randomUUID());
        openMenu(aria);
        assertFalse(Game.player().field_7512 instanceof WaifuModeMenu);
    }
}
