package com.solvolia.skin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabla de qué waifus traen trajes, y cuántos. Se lee de trajes.json.
 */
public final class WaifuOutfits {
    private static final Logger LOG =
            LoggerFactory.getLogger("solvolia");

    private static final String PATH = "/data/solvolia/trajes.json";

    /** entity_id -> número de trajes. Se carga del JSON, una sola vez. */
    private static Map<String, Integer> table;

    private WaifuOutfits() {
    }

    /** Trajes que trae el waifu; 0 si no figura en la tabla. */
    public static int count(String entityId) {
        // Loaded on first call only. load never returns null, so a missing or broken file leaves
        // an empty table that is not retried.
        if (table == null) table = load();
        return table.getOrDefault(entityId, 0);
    }

    /** Umbral para desbloquear el traje n-ésimo, con tope en 100. */
    public static int unlockAt(int index) {
        // Example: index 1 gives 50 and index 2 gives 100. Index 3 and above are capped at 100.
        // Index 0 gives 0.
        return Math.min(100, 50 * index);
    }

    /** Textura del traje n-ésimo del waifu. */
    public static class_2960 texture(String entityId, int outfit) {
        // Example: ("aria", 2) gives solvolia:textures/entity/outfits/aria_2.png. Outfits are
        // numbered from 1.
        return class_2960.method_60655("solvolia", "textures/entity/outfits/" + entityId + "_" + outfit
                + ".png");
    }

    private static Map<String, Integer> load() {
        Map<String, Integer> out = new HashMap<>();
        try (InputStream in = WaifuOutfits.class.getResourceAsStream(PATH)) {
            if (in == null) return out;  // sin archivo, ningún waifu tiene trajes
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // A missing "trajes" object fails here. It is caught below and an empty table is
            // returned.
            JsonObject outfits = root.getAsJsonObject("trajes");
            for (String id : outfits.keySet()) {
                // A non-numeric value throws. Entries read before it stay in the returned map.
                out.put(id, outfits.get(id).getAsInt());
            }
        } catch (Exception exception) {
            LOG.warn("[trajes] {} mal escrito: {}", PATH, exception.toString());
        }
        return out;
    }
}
