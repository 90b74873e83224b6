// Stand-in for Fabric API's biome modifications: kept by id and applied to each biome a world creates.
package net.fabricmc.fabric.api.biome.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2960;

public final class BiomeModifications {
    private static final Map<class_2960, BiomeModification> MODIFICATIONS = new LinkedHashMap<>();

    private BiomeModifications() {
    }

    public static BiomeModification create(class_2960 id) {
        if (MODIFICATIONS.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate biome modification id: " + id);
        }
        BiomeModification modification = new BiomeModification();
        MODIFICATIONS.put(id, modification);
        return modification;
    }

    /**
     * Unlike Fabric, which checks the entity type's own spawn group, this stub refuses MISC only
     * when it is the group passed in.
     */
    public static void addSpawn(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup,
                                class_1299<?> entityType, int weight, int minGroupSize, int maxGroupSize) {
        // As in Fabric: MISC spawns are refused.
        if (spawnGroup == class_1311.field_17715) {
            throw new IllegalArgumentException("MISC spawns pollute logs, need to use a different spawn group");
        }
        // Named by a running count here; Fabric names it by the entity type's registry id and
        // rejects an unregistered type.
        create(class_2960.method_60655("fabric", "add_spawn_" + MODIFICATIONS.size()))
                .add(ModificationPhase.ADDITIONS, selector, context -> context.getSpawnSettings()
                        .addSpawn(spawnGroup, entityType, weight, minGroupSize, maxGroupSize));
    }

    /** Applies every modification whose selector accepts the biome. */
    public static void applyTo(BiomeSelectionContext selection, BiomeModificationContext context) {
        // Modifiers run in creation order here, whatever their phase; Fabric runs them phase by
        // phase.
        for (BiomeModification modification : MODIFICATIONS.values()) {
            for (BiomeModification.Modifier modifier : modification.modifiers()) {
                if (modifier.selector().test(selection)) {
                    modifier.modifier().accept(context);
                }
            }
        }
    }
}
