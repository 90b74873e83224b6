// Stand-in for Minecraft's biome (class_1959): climate, generation features and spawn entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;

public final class class_1959 {
    public static final class_5321<class_1959> PLAINS = class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("plains"));

    private final float temperature;
    private final boolean hasPrecipitation;
    private final Map<class_2893.class_2895, List<class_5321<class_6796>>> features = new EnumMap<>(class_2893.class_2895.class);
    private final Map<class_1311, List<SpawnEntry>> spawns = new LinkedHashMap<>();

    public class_1959(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    /** One spawn entry of a biome: a type with its weight and group size. */
    public record SpawnEntry(class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {
    }

    /** The plains biome of this registry manager, registered (and modified by the Fabric biome modifications) on first use. */
    public static synchronized class_6880<class_1959> plains(class_5455 registries) {
        class_2378<class_1959> registry = registries.method_30530(class_7924.field_41236);
        if (!registry.method_35842(PLAINS)) {
            class_1959 biome = new class_1959(0.8F, true);
            class_2378.method_39197(registry, PLAINS, biome);
            if (registry instanceof class_2370<class_1959> simple) {
                simple.method_40257(java.util.Map.of(class_6908.field_36511, java.util.List.of(registry.method_40264(PLAINS).orElseThrow())));
            }
            biome.applyModifications(registries, registry.method_40264(PLAINS).orElseThrow());
        }
        return registry.method_40264(PLAINS).orElseThrow();
    }

    private void applyModifications(class_5455 registries, class_6880<class_1959> entry) {
        class_2378<class_6796> placed = registries.method_30530(class_7924.field_41245);
        BiomeModifications.applyTo(new BiomeSelectionContext() {
            @Override
            public class_5321<class_1959> getBiomeKey() {
                return PLAINS;
            }

            @Override
            public class_1959 getBiome() {
                return class_1959.this;
            }

            @Override
            public boolean hasTag(class_6862<class_1959> tag) {
                return entry.method_40220(tag);
            }
        }, new BiomeModificationContext() {
            @Override
            public GenerationSettingsContext getGenerationSettings() {
                return (step, key) -> {
                    if (!placed.method_35842(key)) throw new IllegalArgumentException("Unregistered placed feature: " + key);
                    features.computeIfAbsent(step, s -> new ArrayList<>()).add(key);
                };
            }

            @Override
            public SpawnSettingsContext getSpawnSettings() {
                return (group, type, weight, min, max) ->
                        spawns.computeIfAbsent(group, g -> new ArrayList<>()).add(new SpawnEntry(type, weight, min, max));
            }
        });
    }

    public List<class_5321<class_6796>> features(class_2893.class_2895 step) {
        return features.getOrDefault(step, List.of());
    }

    public List<SpawnEntry> spawns(class_1311 group) {
        return spawns.getOrDefault(group, List.of());
    }

    public float method_8712() {
        return temperature;
    }

    /**
     * The position is ignored here, while the game lowers the temperature with height, so high
     * ground can get snow where this answers rain.
     */
    public class_1963 method_48162(class_2338 pos) {
        if (!hasPrecipitation) return class_1963.field_9384;
        return temperature < 0.15F ? class_1963.field_9383 : class_1963.field_9382;
    }

    public enum class_1963 {
        field_9384,
        field_9382,
        field_9383
    }
}
