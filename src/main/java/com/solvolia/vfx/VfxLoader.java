/*
 * Reads a named stage of a JSON effect from the game's resources and builds its layers with
 * VfxLayer.parse. Each effectId#stage result, including a null failure, is memoized in a static
 * map until clearCache. stages opens the file only to list stage names and sends each through
 * load, so the file is read again for every uncached stage. Errors are logged as warnings and
 * become null or an empty list instead of exceptions.
 */
package com.solvolia.vfx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lee {@code solvolia:vfx/{efecto}.json}, extrae un stage y arma las capas. El resultado se
 * cachea por efecto y stage.
 */
public final class VfxLoader {
    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");

    /**
     * The key is effectId + "#" + stage, for example "fire#cast". The value is null for a stage
     * that failed to load.
     */
    private static final Map<String, VfxStage> CACHE = new HashMap<>();

    private VfxLoader() {}

    /** El stage parseado, o {@code null} si falta el json/stage (el llamador decide qué hacer). */
    public static VfxStage load(String effectId, String stage) {
        String key = effectId + "#" + stage;
        // containsKey rather than a null check means cached failures also return at once.
        if (CACHE.containsKey(key)) return CACHE.get(key);
        VfxStage parsed = read(effectId, stage);
        CACHE.put(key, parsed); // cacheamos también el fallo: un json malo no se vuelve a leer
        return parsed;
    }

    /** Todos los stages de un efecto. */
    public static List<VfxStage> stages(String effectId) {
        List<VfxStage> out = new ArrayList<>();
        class_310 mc = class_310.method_1551();
        // Returns an empty list if class_310.method_1551 yields null or the identifier cannot be
        // built.
        if (mc == null) return out;
        class_2960 file = class_2960.method_12829("solvolia:vfx/" + effectId + ".json");
        if (file == null) return out;
        try {
            Optional<class_3298> opt = mc.method_1478().method_14486(file);
            if (opt.isEmpty()) {
                LOG.warn("[vfx] no existe {}", file);
                return out;
            }
            JsonObject root;
            try (InputStreamReader reader = new InputStreamReader(
                    opt.get().method_14482(), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
            // getAsJsonObject gives null when "stages" is absent; a non-object value throws and is
            // caught below.
            JsonObject stages = root.getAsJsonObject("stages");
            if (stages == null) return out;
            // Names follow the file's key order, and stages that fail to load are left out.
            for (String name : stages.keySet()) {
                VfxStage s = load(effectId, name);
                if (s != null) out.add(s);
            }
        } catch (Exception ex) {
            LOG.warn("[vfx] error listando {}: {}", effectId, ex.toString());
        }
        return out;
    }

    /**
     * Returns null on any failure so that load can cache it.
     */
    private static VfxStage read(String id, String stageName) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return null;

        class_2960 file = class_2960.method_12829("solvolia:vfx/" + id + ".json");
        if (file == null) {
            LOG.warn("[vfx] id invalido: {}", id);
            return null;
        }

        try {
            Optional<class_3298> opt = mc.method_1478().method_14486(file);
            if (opt.isEmpty()) {
                LOG.warn("[vfx] no existe {}", file);
                return null;
            }

            JsonObject root;
            try (InputStreamReader reader = new InputStreamReader(
                    opt.get().method_14482(), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }

            JsonObject stages = root.getAsJsonObject("stages");
            if (stages == null || !stages.has(stageName)) {
                LOG.warn("[vfx] {} no tiene el stage '{}'", id, stageName);
                return null;
            }
            JsonObject stage = stages.getAsJsonObject(stageName);

            // Missing stage keys default to duration 1.0, tier "L" and trigger 0.
            float duration = stage.has("duration") ? stage.get("duration").getAsFloat() : 1.0f;
            String tier = stage.has("tier") ? stage.get("tier").getAsString() : "L";
            float trigger = 0f;
            if (stage.has("trigger")) {
                // A "trigger" that is not an object throws, and the whole stage then becomes null.
                JsonObject trig = stage.getAsJsonObject("trigger");
                if (trig != null && trig.has("at")) trigger = trig.get("at").getAsFloat();
            }

            List<VfxLayer> layers = new ArrayList<>();
            if (stage.has("layers")) {
                for (JsonElement element : stage.getAsJsonArray("layers")) {
                    // The stage duration is passed so that layers can default to the stage length.
                    // A non-object element throws and drops the entire stage.
                    layers.add(VfxLayer.parse(element.getAsJsonObject(), duration));
                }
            }

            LOG.info("[vfx] cargado {}#{} ({} capas, {})", id, stageName, layers.size(), tier);
            return new VfxStage(id, stageName, tier, duration, trigger, layers);
        } catch (Exception ex) {
            // json malformado = warning visible, no crash
            LOG.warn("[vfx] error leyendo {}#{}: {}", id, stageName, ex.toString());
            return null;
        }
    }

    /** Vacía la caché: la próxima carga vuelve a leer el json. */
    public static void clearCache() {
        // This also forgets cached failures, so a corrected file is read on the next load.
        CACHE.clear();
    }
}
