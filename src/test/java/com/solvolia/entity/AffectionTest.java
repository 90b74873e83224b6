/*
 * Owned companions are spawned near a fixed player spot with mob spawning off. Each test then
 * drives interactions, held items and ticks through Game and reads back chat messages, heard
 * sounds, affinity, health and riding state. The shared BED position is a block above the floor
 * that the last test places a bed into, and teardown clears it.
 */
package com.solvolia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Feeding raises affinity, voices wait for their sound's cooldown, a carried companion goes to bed first. */
class AffectionTest {
    /**
     * One block above the floor at (15, -58); the bed item is used on the floor below it.
     */
    private static final class_2338 BED = Game.floor(15, -58).method_10084();

    @BeforeEach
    void setUp() {
        Game.reset();
        // Spawning is off so no wild mob interferes with the companions; teardown turns it back
        // on.
        Game.mobSpawning(false);
        Game.player().method_5808(15.5, 64, -52.5, 0f, 0f);
    }

    @AfterEach
    void tearDown() {
        // Clears the BED block so a bed placed here does not carry into the next test.
        Game.world().method_8650(BED, false);
        Game.mobSpawning(true);
    }

    private static AbstractWaifuEntity own(net.minecraft.class_1299<? extends AbstractWaifuEntity> type, int x) {
        return Game.spawn(type, Game.floor(x, -54).method_10084(), true);
    }

    /**
     * Counts only the sounds heard after index since that match the id, so callers snapshot the
     * list size before acting.
     */
    private static long heard(int since, String id) {
        List<net.minecraft.class_3414> all = Game.player().heardSounds();
        return all.subList(since, all.size()).stream()
                .filter(s -> id.equals(String.valueOf(class_7923.field_41172.method_10221(s)))).count();
    }

    @Test
    void feedingHealsRaisesAffinityAndAnnouncesMilestonesOncePerMealCooldown() {
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 14);
        // Health 20 and affinity 22 are fixed so the meal's heal and milestone are predictable.
        aria.method_6033(20);
        aria.setAffinity(22);
        Game.hold(class_1802.field_8229, 3);
        int before = Game.messageCount();
        Game.interact(aria);
        // Affinity going from 22 to 26 crosses into tier 1, so the milestone message follows the
        // fed message.
        assertEquals(List.of("solvolia.love.fed §dAria item.minecraft.bread",
                "solvolia.love.milestone §dAria solvolia.love.tier.1"), Game.messagesSince(before));
        assertEquals(26, aria.affinity());
        // The heal scales with affinity before the meal: 5 * 2 * (1 + 22/200) = 11.1, so health
        // ends at 31.1.
        assertEquals(20 + 5 * 2 * (1 + 22 / 200f), aria.method_6032(), 1e-4);
        // One of the three breads is eaten.
        assertEquals(2, Game.player().method_6047().method_7947());

        before = Game.messageCount();
        Game.interact(aria);
        // A second feed within the meal cooldown gives no message, no affinity and eats no bread.
        assertEquals(List.of(), Game.messagesSince(before));
        assertEquals(26, aria.affinity());
        assertEquals(2, Game.player().method_6047().method_7947());
        // After 400 ticks the cooldown has passed, and the next meal adds 4 more for a total of
        // 30.
        Game.tick(400);
        Game.interact(aria);
        assertEquals(30, aria.affinity());
    }

    @Test
    void herFeedVoiceIsHeardAgainOnlyOnceThatSoundHasCooledDown() {
        AbstractWaifuEntity first = own(ModEntities.HERTA.get(), 14);
        AbstractWaifuEntity second = own(ModEntities.HERTA.get(), 16);
        Game.hold(class_1802.field_8229, 3);
        int since = Game.player().heardSounds().size();
        Game.interact(first);
        assertEquals(1, heard(since, "solvolia:entity/herta/feed"));
        Game.interact(second);
        // The second Herta's meal still counts, for 4 affinity.
        assertEquals(4, second.affinity());
        // Her feed voice is not played again, because that sound's cooldown is still running from
        // the first Herta.
        assertEquals(1, heard(since, "solvolia:entity/herta/feed"));
    }

    @Test
    void theCompanionSheCarriesIsLaidInTheBedBeforeANearerOne() {
        AbstractWaifuEntity carried = own(ModEntities.ARIA.get(), 14);
        // This one stands right beside the bed, so only the carrying rule can make the farther one
        // win.
        AbstractWaifuEntity nearer = Game.spawn(ModEntities.ARIA.get(), BED.method_10069(1, 0, 0), true);
        // Walking speed is read before carrying, so the check at the end can confirm that
        // carrying's effect is undone.
        double walking = Game.player().method_45325(class_5134.field_23719);
        Game.player().method_5660(true);
        Game.interact(carried);
        Game.player().method_5660(false);
        Game.click(WaifuModeMenu.CARRY_BUTTON);
        Game.player().method_7346();
        // After the carry button and closing the menu, she rides the player.
        assertSame(Game.player(), carried.method_5854());

        Game.hold(ModBlocks.WAIFU_BED_ITEM.get(), 1);
        Game.useOnBlock(BED.method_10074());
        Game.hold(class_1802.field_8162, 0);
        int before = Game.messageCount();
        // Using the bed empty-handed lays the carried companion, not the nearer one.
        Game.useOnBlock(BED);
        assertEquals(List.of("solvolia.bed.laid §dAria"), Game.messagesSince(before));
        assertTrue(carried.isResting());
        assertNull(carried.method_5854());
        assertFalse(nearer.isResting());
        // Once she is laid down, the player's speed is back to its value from before carrying.
        assertEquals(walking, Game.player().method_45325(class_5134.field_23719));
    }
}
