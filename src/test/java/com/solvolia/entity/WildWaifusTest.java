/*
 * Checks that a wild companion appears on her own near the player and that pink balls tame her.
 * The test ticks the world until firstWild finds an entity that WildWaifus.isWild accepts, checks
 * where she is and that she has no owner, then spends pink balls on her until she belongs to the
 * player and is recorded in the player's gacha claims.
 */
package com.solvolia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.gacha.GachaSavedData;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wild companions spawn around the player on their own, and pink balls tame them. */
class WildWaifusTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    @Test
    void wildCompanionsSpawnNearThePlayerAndPinkBallsTameThem() {
        class_3222 player = Game.player();
        AbstractWaifuEntity wild = null;
        // The loop stops at the first wild companion found, or after 3000 ticks.
        for (int t = 0; t < 3000 && wild == null; t++) {
            Game.tick(1);
            wild = firstWild();
        }
        assertNotNull(wild, "no wild companion spawned in 3000 ticks");
        double dx = wild.method_23317() - player.method_23317();
        double dz = wild.method_23321() - player.method_23321();
        // Only the horizontal distance counts; the height difference is left out.
        double distance = Math.sqrt(dx * dx + dz * dz);
        assertTrue(distance > 26 && distance < 65, "spawned " + distance + " blocks away");
        assertNull(wild.method_6139());
        assertTrue(wild.method_5476().getString().endsWith("(salvaje)"));

        Game.hold(ModItems.PINK_BALL.get(), 64);
        Game.interact(wild);
        assertEquals(63, player.method_6047().method_7947(), "an attempt costs one pink ball");
        // attempt starts at 2 because the interaction above was the first; the loop ends on taming
        // or after tamePity() attempts, so the owner check below passes only if taming is certain
        // by the pity count.
        for (int attempt = 2; wild.method_6139() == null && attempt <= WildWaifuConfig.tamePity(); attempt++) {
            // The hand is refilled whenever the 64 balls run out.
            if (player.method_6047().method_7960()) Game.hold(ModItems.PINK_BALL.get(), 64);
            Game.interact(wild);
        }
        assertEquals(player.method_5667(), wild.method_6139());
        assertFalse(wild.method_5476().getString().contains("(salvaje)"));
        // Taming also adds her entityId() to the claims that GachaSavedData keeps for the player.
        assertTrue(GachaSavedData.get(Game.world()).claims(player.method_5667()).contains(wild.entityId()));
    }

    private static AbstractWaifuEntity firstWild() {
        for (var e : Game.world().method_27909()) {
            if (e instanceof AbstractWaifuEntity w && WildWaifus.isWild(w)) return w;
        }
        return null;
    }
}
