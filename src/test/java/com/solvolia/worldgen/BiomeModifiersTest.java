/*
 * Looks up the biome under the origin floor of the booted world, then checks its spawn list for
 * four boss types and its feature list for one key.
 */
package com.solvolia.worldgen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1959;
import net.minecraft.class_2893;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** The overworld biome holds the boss spawns and the gacha ore that the mod's biome-modifier data adds. */
class BiomeModifiersTest {

    @Test
    void overworldBiomeHoldsTheFourBossSpawnsAndTheGachaOre() {
        class_1959 biome = Game.world().method_23753(Game.floor(0, 0)).comp_349();
        for (class_1299<?> boss : List.of(ModEntities.RICARDO_MILOS.get(), ModEntities.DOCTOR_HOUSE.get(),
                ModEntities.WILSON.get(), ModEntities.FERNANFLOO.get())) {
            // Each boss must be listed with weight 2 and a group size of 1 to 1.
            assertTrue(biome.spawns(boss.method_5891()).contains(new class_1959.SpawnEntry(boss, 2, 1, 1)), boss.toString());
        }
        // Matches only on the feature key's id, solvolia:gacha_ore, within that one generation
        // step.
        assertTrue(biome.features(class_2893.class_2895.field_13176).stream()
                .anyMatch(key -> key.method_29177().equals(class_2960.method_60655("solvolia", "gacha_ore"))));
    }
}
