/*
 * Reads NeoForge-style biome modifier JSON files from the mod's own resources and turns them into
 * Fabric biome modifications. init walks the folder inside the "solvolia" mod container, and apply
 * handles each .json file in sorted path order. For each file, apply builds a biome selector from
 * "biomes", then either adds placed features to a generation step or adds entity spawns. Every
 * other type is logged and ignored. Files fail one at a time: a malformed file is logged and
 * skipped, and later files still load.
 */
package com.solvolia.worldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1959;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FabricBiomeModifiers {
    private static final Logger LOG = LoggerFactory.getLogger("solvolia-worldgen");
    /**
     * The path is relative to the mod container's root and is searched recursively, so subfolders
     * are included too.
     */
    private static final String FOLDER = "data/solvolia/neoforge/biome_modifier";

    private FabricBiomeModifiers() {
    }

    /**
     * The modifications are registered with Fabric when this runs, so it has to be called before
     * biome modifications are applied.
     */
    public static void init() {
        read(FOLDER, false);
    }

    private static void read(String path, boolean optional) {
        Optional<Path> folder = FabricLoader.getInstance().getModContainer("solvolia")
                .flatMap(mod -> mod.findPath(path));
        // If the mod container or the folder is missing, nothing is registered and nothing is
        // logged.
        if (folder.isEmpty() || !Files.isDirectory(folder.get())) {
            return;
        }

        try (Stream<Path> files = Files.walk(folder.get())) {
            // Sorting by path makes the registration order the same on every run. Errors inside
            // apply are caught per file, so only a failure of the walk itself reaches the catch
            // below.
            files.filter(p -> p.toString().endsWith(".json")).sorted().forEach(file -> apply(file, optional));
        } catch (Exception exception) {
            // An error during the walk ends the whole read, and any files not yet reached are
            // skipped.
            LOG.warn("[worldgen] no se pudo leer {}: {}", path, exception.toString());
        }
    }

    private static void apply(Path file, boolean optional) {
        String name = file.getFileName().toString();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String type = json.get("type").getAsString();
            // The selector is built before the type is checked, so even an unsupported type needs
            // a parseable "biomes" field to reach the default branch.
            Predicate<BiomeSelectionContext> biomes = biomes(json.get("biomes"));

            switch (type) {
                case "neoforge:add_features" -> {
                    // The step is matched by its serialized name, such as "underground_ores". An
                    // unknown name throws and the whole file is skipped.
                    String stepName = json.get("step").getAsString();
                    class_2893.class_2895 step = java.util.Arrays.stream(class_2893.class_2895.values())
                            .filter(s -> s.method_15434().equals(stepName)).findFirst().orElseThrow();
                    // Each feature id becomes a key in the placed-feature registry with its own
                    // modifier. The id is only resolved later, when the modification runs.
                    for (String id : ids(json.get("features"))) {
                        addFeatureSafe(name, biomes, step,
                                class_5321.method_29179(class_7924.field_41245, class_2960.method_60654(id)));
                    }
                    LOG.info("[worldgen] {}: features {} en {}", name, ids(json.get("features")), json.get("biomes"));
                }
                case "neoforge:add_spawns" -> {
                    // When optional is true, spawn files are skipped before any spawner is parsed.
                    if (optional) {
                        LOG.warn("[worldgen] {}: add_spawns en el pack opcional no se aplica en Fabric hasta autorizarlo", name);
                        return;
                    }
                    // "spawners" may be a single object or an array of them
                    JsonElement spawners = json.get("spawners");
                    // Wrapping a single object lets both forms share the loop below.
                    JsonArray list = spawners.isJsonArray() ? spawners.getAsJsonArray() : wrap(spawners);
                    for (JsonElement element : list) {
                        JsonObject spawner = element.getAsJsonObject();
                        class_2960 entityId = class_2960.method_60654(spawner.get("type").getAsString());
                        if (!class_7923.field_41177.method_10250(entityId)) {
                            LOG.warn("[worldgen] {}: entidad desconocida '{}', se ignora", name, entityId);
                            continue;
                        }
                        class_1299<?> entity = class_7923.field_41177.method_10223(entityId);
                        // A missing weight, minCount or maxCount throws and skips the rest of the
                        // file. Spawns already added from earlier entries stay registered.
                        BiomeModifications.addSpawn(biomes,
                                entity.method_5891(),
                                entity,
                                spawner.get("weight").getAsInt(),
                                spawner.get("minCount").getAsInt(),
                                spawner.get("maxCount").getAsInt());
                    }
                    LOG.info("[worldgen] {}: spawns en {}", name, json.get("biomes"));
                }
                default -> LOG.warn("[worldgen] {}: tipo '{}' no soportado en Fabric (se ignora)", name, type);
            }
        } catch (Exception exception) {
            LOG.warn("[worldgen] {} mal escrito, se ignora: {}", name, exception.toString());
        }
    }

    private static void addFeatureSafe(String file, Predicate<BiomeSelectionContext> biomes,
                                       class_2893.class_2895 step, class_5321<class_6796> key) {
        // One modifier per file and feature, with an id built from both names
        BiomeModifications.create(class_2960.method_60655("solvolia",
                "bm_" + file.replace(".json", "").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_")
                        + "_" + key.method_29177().method_12832().replaceAll("[^a-z0-9_]", "_")))
                .add(ModificationPhase.ADDITIONS, biomes, context -> {
                    // An IllegalArgumentException from addFeature is caught and dropped, so that
                    // biome goes without the feature and no message is logged.
                    try {
                        context.getGenerationSettings().addFeature(step, key);
                    } catch (IllegalArgumentException ignored) {
                    }
                });
    }

    private static Predicate<BiomeSelectionContext> biomes(JsonElement element) {
        // A string starting with '#' selects a biome tag; otherwise one or more biome ids
        if (element.isJsonPrimitive() && element.getAsString().startsWith("#")) {
            return BiomeSelectors.tag(class_6862.method_40092(class_7924.field_41236,
                    class_2960.method_60654(element.getAsString().substring(1))));
        }
        List<class_5321<class_1959>> keys = new ArrayList<>();
        for (String id : ids(element)) {
            keys.add(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id)));
        }
        return BiomeSelectors.includeByKey(keys);
    }

    private static List<String> ids(JsonElement element) {
        List<String> out = new ArrayList<>();
        // An entry that is not a primitive makes getAsString throw, and apply then skips the whole
        // file.
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        } else {
            out.add(element.getAsString());
        }
        return out;
    }

    private static JsonArray wrap(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
