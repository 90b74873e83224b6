/*
 * Drives the /gwfrost and /gwvitrina commands in the test world and checks the blocks, entities
 * and replies they produce. pond() lays a 3x3 patch of one block at floor level and all() checks
 * that a whole patch matches. dummies() gathers the showcase dummies. Tests that change blocks, a
 * game rule or the world time put them back in finally blocks, because every test shares the same
 * world after Game.reset().
 */
package com.solvolia.entity.esdeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.entity.WaifuShowcase;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Esdeath's frost waves through /gwfrost, and the /gwvitrina showcase. */
class FrostAndShowcaseTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    /** Lays a 3x3 patch of the block in the floor around (x, z), or the grass back. */
    private static void pond(int x, int z, class_2248 block) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Flag 3 is the usual block-update-and-notify setting for method_8652.
                Game.world().method_8652(Game.floor(x + dx, z + dz), block.method_9564(), 3);
            }
        }
    }

    /**
     * Returns false at the first cell of the 3x3 patch that differs.
     */
    private static boolean all(int x, int z, class_2248 block) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!Game.world().method_8320(Game.floor(x + dx, z + dz)).method_27852(block)) return false;
            }
        }
        return true;
    }

    private static List<class_1297> dummies() {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : Game.world().method_27909()) {
            // An entity counts only if it carries DUMMY_TAG and method_31481 is false for it.
            if (e.method_5752().contains(WaifuShowcase.DUMMY_TAG) && !e.method_31481()) out.add(e);
        }
        return out;
    }

    @Test
    void aFrostWaveFreezesThePondAndTheGroundAndMeltsBackOnCommand() {
        // Two patches four blocks apart in x; the player stands at the centre of the first.
        pond(-44, 44, class_2246.field_10382);
        pond(-40, 44, class_2246.field_10102);
        Game.player().method_5808(-43.5, 64, 44.5, 0f, 0f);
        try {
            assertEquals(List.of("ola de radio 8; se derrite en 60-90 s"), Game.command("/gwfrost 8"));
            // 41 ticks give the wave of radius 8 time to reach every block it will touch.
            Game.tick(41);
            assertTrue(all(-44, 44, class_2246.field_10295));
            // The ground the mod's esdeath_congelable tag names (dirt and sand) turns to snow.
            assertTrue(all(-40, 44, class_2246.field_10491));
            // The floor at (-44, 48) is 4 blocks from the player, inside the radius, and turns
            // along with the patches.
            assertTrue(all(-44, 48, class_2246.field_10491));
            assertTrue(Game.command("/gwfrost estado").get(0).endsWith(" bloques congelados; 0 olas en curso"));
            // derretir undoes every frozen block at once; one tick later each one has its earlier
            // block back, including the floor at (-44, 48).
            Game.command("/gwfrost derretir");
            Game.tick(1);
            assertTrue(all(-44, 44, class_2246.field_10382));
            assertTrue(all(-40, 44, class_2246.field_10102));
            assertTrue(all(-44, 48, class_2246.field_10219));
            assertEquals(List.of("0 bloques congelados; 0 olas en curso"), Game.command("/gwfrost estado"));
        } finally {
            // Both patches go back to the floor block the melt check expects, so later tests find
            // the usual ground.
            pond(-44, 44, class_2246.field_10219);
            pond(-40, 44, class_2246.field_10219);
        }
    }

    @Test
    void noWaveWhileMobGriefingIsOff() {
        class_3218 world = Game.world();
        pond(-44, 34, class_2246.field_10382);
        Game.player().method_5808(-43.5, 64, 34.5, 0f, 0f);
        // Turns off the game rule that the reply names, mobGriefing; the finally block turns it
        // back on.
        world.method_8450().method_20746(class_1928.field_19388).method_20758(false, world.method_8503());
        try {
            assertEquals(List.of("Revisa combat.affect_blocks y mobGriefing para cambiar bloques"), Game.command("/gwfrost 4"));
            Game.tick(41);
            // The pond is still water after the same 41 ticks, so no wave ran at all.
            assertTrue(all(-44, 34, class_2246.field_10382));
        } finally {
            world.method_8450().method_20746(class_1928.field_19388).method_20758(true, world.method_8503());
            pond(-44, 34, class_2246.field_10219);
        }
    }

    @Test
    void theShowcaseSetsADummyBeforeTheNearestCompanionAndReleasesHerUltimateUntilEnded() {
        class_3218 world = Game.world();
        // The world time is saved and written back in finally, so the test leaves the clock where
        // it found it.
        long time = world.method_8532();
        Game.player().method_5808(-30.5, 64, 40.5, 0f, 0f);
        try {
            // Nothing is spawned yet, so the command finds no companion within 24 blocks.
            assertEquals(List.of("no tienes ninguna waifu a 24 bloques (sácala de la Cápsula)"), Game.command("/gwvitrina"));
            AbstractWaifuEntity acheron = Game.spawn(ModEntities.ACHERON.get(), Game.floor(-32, 36).method_10084(), true);
            Game.tick(1);
            assertEquals(List.of("vitrina: §0Acheron · ulti cada 2 s · F1 oculta el HUD · /gwvitrina fin"),
                    Game.command("/gwvitrina ulti 2"));
            assertEquals(1, dummies().size());
            // The one dummy is also what method_5968 returns for Acheron.
            assertSame(dummies().get(0), acheron.method_5968());
            int before = Game.messageCount();
            // 30 ticks are fewer than the 40 in a 2 s interval, so her first ultimate has to fire
            // before a full interval has passed.
            Game.tick(30);
            assertTrue(Game.messagesSince(before).contains("message.solvolia.acheron.1"));
            assertEquals(List.of("vitrina terminada"), Game.command("/gwvitrina fin"));
            assertEquals(0, dummies().size());
            // Ending the showcase removes the dummy and leaves her in AGRESIVO.
            assertEquals(WaifuMode.AGRESIVO, acheron.waifuMode());
            // A support member only poses.
            Game.spawn(ModEntities.ELIZABETH_LIONES.get(), Game.floor(-30, 42).method_10084(), true);
            // Elizabeth stands about 1.5 blocks from the player, closer than Acheron, so the
            // showcase now picks her and turns down the attack.
            assertEquals(List.of("es de Apoyo y no pelea: usa /gwvitrina pose"), Game.command("/gwvitrina ataque"));
        } finally {
            world.method_29199(time);
        }
    }
}
