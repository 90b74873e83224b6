// Stand-in for Fabric API's modification context of one biome (its generation and spawn settings).
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public interface BiomeModificationContext {
    GenerationSettingsContext getGenerationSettings();

    SpawnSettingsContext getSpawnSettings();

    interface GenerationSettingsContext {
        /** Throws IllegalArgumentException when the placed feature is not registered. */
        void addFeature(class_2893.class_2895 step, class_5321<class_6796> placedFeatureKey);
    }

    interface SpawnSettingsContext {
        void addSpawn(class_1311 spawnGroup, class_1299<?> type, int weight, int minGroupSize, int maxGroupSize);
    }
}
