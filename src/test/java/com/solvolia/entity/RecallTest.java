/*
 * Checks how own companions are called back to the player: the beacon used in the air or on one
 * companion, the periodic recall scan, and how close a new companion comes before she stops. Each
 * test starts from Game.reset() with mob spawning off and switches it back on afterwards. The
 * stuck helper spawns an own Aria one block above the floor with method_5977(true), so only the
 * code under test can move her. Distances come from the square root of method_5858, which the
 * tests treat as a squared distance in blocks.
 */
package com.solvolia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The beacon, the automatic recall scan and the wander goals she gets when she joins the world. */
class RecallTest {

    @BeforeEach
    void setUp() {
        Game.reset();
        // Spawning stays off for the whole test; tearDown sets it back, since the setting outlives
        // one test.
        Game.mobSpawning(false);
    }

    @AfterEach
    void tearDown() {
        Game.mobSpawning(true);
    }

    /** An own companion that stays where she is put (no AI), as one stuck behind a wall. */
    private static AbstractWaifuEntity stuck(int x, int z) {
        AbstractWaifuEntity aria = Game.spawn(com.solvolia.registry.ModEntities.ARIA.get(), Game.floor(x, z).method_10084(), true);
        aria.method_5977(true);
        return aria;
    }

    private static void standAt(double x, double z) {
        // The 0.5 offsets put the player at the centre of the block column (x, z).
        Game.player().method_5808(x + 0.5, 64, z + 0.5, 0f, 0f);
    }

    private static double distance(AbstractWaifuEntity waifu) {
        return Math.sqrt(waifu.method_5858(Game.player()));
    }

    @Test
    void beaconCallsBackOnlyHerOwnersCompanions() {
        // mine starts 90 blocks from where the player stands and theirs 5, so only a recall can
        // explain mine ending up within 4.5 blocks.
        AbstractWaifuEntity mine = stuck(-50, 40);
        AbstractWaifuEntity theirs = stuck(45, 40);
        // A random UUID on theirs makes her no longer match the player, which the not_yours reply
        // below depends on.
        theirs.method_6174(UUID.randomUUID());
        standAt(40, 40);
        Game.hold(ModItems.WAIFU_BEACON.get(), 1);
        int before = Game.messageCount();
        Game.useItem();
        // The count of 1 shows the air use moved mine only and left theirs, who is much nearer,
        // out of it.
        assertEquals(List.of("solvolia.beacon.moved_multi 1"), Game.messagesSince(before));
        assertTrue(distance(mine) < 4.5, "distance " + distance(mine));

        class_243 where = theirs.method_19538();
        before = Game.messageCount();
        // Used on a companion who isn't his, the beacon only replies and leaves her exactly where
        // she stood.
        Game.interact(theirs);
        assertEquals(List.of("solvolia.beacon.not_yours"), Game.messagesSince(before));
        assertEquals(where, theirs.method_19538());
    }

    @Test
    void aBeaconAimedAtOneCompanionCallsOnlyHer() {
        // near is about 5 blocks from the player and far about 57; the reply names near, and far
        // keeps her exact position.
        AbstractWaifuEntity near = stuck(40, 45);
        AbstractWaifuEntity far = stuck(40, -17);
        class_243 where = far.method_19538();
        Game.player().method_5808(40.5, 64, 40.5, 0f, 0f);
        Game.hold(ModItems.WAIFU_BEACON.get(), 1);
        int before = Game.messageCount();
        Game.useItem();
        assertEquals(List.of("solvolia.beacon.came " + near.method_5476().getString()), Game.messagesSince(before));
        assertEquals(where, far.method_19538());
    }

    @Test
    void strandedCompanionsAreRecalledPastTheRecallDistance() throws ReflectiveOperationException {
        AbstractWaifuEntity follower = stuck(-50, 40);
        AbstractWaifuEntity guard = stuck(40, 55);
        // follower and guard both start about 60 blocks from the player's spot at (10, 40), which
        // is inside the default distance of 96 but past 32.
        Game.tick(1);
        guard.setWaifuMode(WaifuMode.EN_CASA);
        guard.method_5808(-50.5, 64, 55.5, 0f, 0f);
        standAt(10, 40);
        // With the default distance, 250 ticks move neither: the follower stays more than 55
        // blocks away and the guard keeps x = -50.5.
        Game.tick(250);
        assertTrue(distance(follower) > 55, "60 blocks is within the default recall.distance of 96");
        assertEquals(-50.5, guard.method_23317());

        // Game.config returns the old value, and the finally block writes it back so later tests
        // see the default.
        String distance = Game.config("recall.distance", "32");
        int before = Game.messageCount();
        try {
            Game.tick(250);
        } finally {
            Game.config("recall.distance", distance);
        }
        assertTrue(distance(follower) < 4.5, "distance " + distance(follower));
        // An EN_CASA companion is taken back to where she was spawned at (40, 55), not to the
        // player.
        assertTrue(guard.method_19538().method_1022(class_243.method_24953(Game.floor(40, 55).method_10084())) < 4.5);
        assertTrue(Game.messagesSince(before).contains("solvolia.recall.same_dim §dAria solvolia.mode.en_casa"),
                Game.messagesSince(before).toString());
    }

    @Test
    void aJoiningCompanionFollowsHerOwnerAndStopsAtAThirdOfHerWanderRange() {
        // This companion is not stuck, so she walks on her own from 25 blocks away.
        AbstractWaifuEntity aria = Game.spawn(com.solvolia.registry.ModEntities.ARIA.get(), Game.floor(-40, 50).method_10084(), true);
        standAt(-15, 50);
        // Up to 200 ticks until she is within 6 blocks, then 10 more so she can settle; the bounds
        // show she stops short of the player and doesn't wander back off.
        for (int t = 0; t < 200 && distance(aria) > 6; t++) Game.tick(1);
        Game.tick(10);
        assertTrue(distance(aria) > 3 && distance(aria) < 6.5, "stopped at " + distance(aria));
    }
}
