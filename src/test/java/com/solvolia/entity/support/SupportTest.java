/*
 * Exercises what support companions do for their owner nearby: gem experience once the mode menu
 * sets UTILIDAD, one gift a day, a gift that waits for something to do, Bulma's radar at affinity
 * 25, and the save file item. Days are moved on by nextDay(), which adds 24000 ticks, one
 * Minecraft day, to the world time, so the once-a-day checks can start over without running a real
 * day.
 */
package com.solvolia.entity.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Gem utility in UTILIDAD, the support members' daily gifts, the save file. */
class SupportTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    private static void nextDay() {
        class_3218 world = Game.world();
        world.method_29199(world.method_8532() + 24000L);
    }

    @Test
    void aPurpleCompanionFeedsHerOwnerXpOnceTheModeMenuSetsHerToUtility() {
        class_3222 player = Game.player();
        AbstractWaifuEntity yoruichi = Game.spawn(ModEntities.YORUICHI.get(), Game.floor(30, -50).method_10084(), true);
        player.method_5808(32.5, 64, -50.5, 0f, 0f);
        int xp = player.field_7495;
        // The 100 ticks before the mode change give no experience, which rules out any other
        // source.
        Game.tick(100);
        assertEquals(xp, player.field_7495);
        // A sneaking interaction opens her mode menu, and the button id is the mode's ordinal.
        player.method_5660(true);
        Game.interact(yoruichi);
        player.method_5660(false);
        Game.click(WaifuMode.UTILIDAD.ordinal());
        player.method_7346();
        Game.tick(100);
        assertEquals(xp + 1, player.field_7495);
    }

    @Test
    void aSupportGivesOneGiftADayToHerOwnerNearby() {
        Game.spawn(ModEntities.ELIZABETH_LIONES.get(), Game.floor(30, -40).method_10084(), true);
        Game.player().method_5808(32.5, 64, -40.5, 0f, 0f);
        int before = Game.messageCount();
        Game.tick(100);
        // The first gift arrives within 100 ticks; 200 more ticks leave the count at 2, so a
        // second one has to wait for the next day.
        assertEquals(2, Game.count(class_1802.field_8308));
        assertTrue(Game.messagesSince(before).contains("solvolia.support.gift.elizabeth_liones §8Elizabeth Liones"),
                Game.messagesSince(before).toString());
        Game.tick(200);
        assertEquals(2, Game.count(class_1802.field_8308));
        nextDay();
        Game.tick(100);
        assertEquals(4, Game.count(class_1802.field_8308));
    }

    @Test
    void aGiftWithNothingToDoKeepsTheDayOpen() {
        Game.spawn(ModEntities.WINRY_ROCKBELL.get(), Game.floor(30, -40).method_10084(), true);
        Game.player().method_5808(32.5, 64, -40.5, 0f, 0f);
        int before = Game.messageCount();
        Game.tick(100);
        // She has nothing to do, so no message comes and the day's gift is not used up.
        assertTrue(Game.messagesSince(before).isEmpty(), Game.messagesSince(before).toString());
        class_1799 sword = new class_1799(class_1802.field_8802);
        // The sword starts with 100 damage and is found in slot 0 because Game.reset() leaves the
        // inventory empty.
        sword.method_7974(100);
        Game.player().method_31548().method_7394(sword);
        Game.tick(100);
        // Damage 0 on the same day shows the gift was still available and went to the sword.
        assertEquals(0, Game.player().method_31548().method_5438(0).method_7919());
    }

    @Test
    void bulmaHandsOverTheDragonRadarOnceHerAffinityReaches25() {
        AbstractWaifuEntity bulma = Game.spawn(ModEntities.BULMA.get(), Game.floor(30, -40).method_10084(), true);
        Game.player().method_5808(32.5, 64, -40.5, 0f, 0f);
        int before = Game.messageCount();
        Game.tick(200);
        // Over 200 ticks the hint comes exactly once, without the radar.
        assertEquals(1, Game.messagesSince(before).stream().filter(m -> m.startsWith("solvolia.support.bulma.radar_hint")).count());
        assertEquals(0, Game.count(ModItems.DRAGON_RADAR.get()));
        bulma.setAffinity(25);
        Game.tick(200);
        // Once affinity is raised to 25, the next 200 ticks bring one radar.
        assertEquals(1, Game.count(ModItems.DRAGON_RADAR.get()));
    }

    @Test
    void theSaveFileStoresAPlaceThenTakesItsHolderBackThereOnceACooldown() {
        class_3222 player = Game.player();
        player.method_5808(20.5, 64, -20.5, 0f, 0f);
        class_1799 file = Game.hold(ModItems.SAVE_FILE.get(), 2);
        Game.useItem();
        // The first use only stores the place: method_7958 turns true and the stack stays at 2.
        assertTrue(file.method_7958());
        assertEquals(2, file.method_7947());
        player.method_5808(40.5, 64, -40.5, 0f, 0f);
        Game.useItem();
        // The second use, from 20 blocks away on each axis, puts the player back at the stored
        // spot and costs one file.
        assertEquals(20.5, player.method_23317());
        assertEquals(-20.5, player.method_23321());
        assertEquals(1, file.method_7947());
        // Cooling down for 2 s: a second use does nothing.
        player.method_5808(40.5, 64, -40.5, 0f, 0f);
        Game.useItem();
        assertEquals(40.5, player.method_23317());
        // 40 ticks are the 2 s cooldown; the next use works and uses up the last file.
        Game.tick(40);
        Game.useItem();
        assertEquals(20.5, player.method_23317());
        assertTrue(file.method_7960());
    }
}
