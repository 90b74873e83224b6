package com.solvolia.client.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import net.minecraft.class_1297;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The boss theme plays on the client while a Ricardo Milos is near the player, and stops after. */
class BossThemeTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    /** How many copies of the theme the client's sound manager is playing. */
    private static long themes() {
        return Game.client().method_1483().playing().stream()
                .filter(s -> s.method_4775().toString().equals("solvolia:boss/ricardo_milos")).count();
    }

    @Test
    void themeLoopsWhileTheBossIsNearAndStopsWhenHeIsGone() {
        Game.player().method_5808(40.5, 64, -40.5, 0f, 0f);
        // One 70 blocks away is not near (the watch looks 64 blocks around the player).
        Game.spawn(ModEntities.RICARDO_MILOS.get(), Game.floor(110, -40).method_10084(), false);
        Game.tick(1);
        assertEquals(0, themes());
        class_1297 near = Game.spawn(ModEntities.RICARDO_MILOS.get(), Game.floor(40, -30).method_10084(), false);
        Game.tick(1);
        assertEquals(1, themes());
        Game.tick(5);
        assertEquals(1, themes());
        near.method_31472();
        Game.tick(1);
        assertEquals(0, themes());
    }
}
