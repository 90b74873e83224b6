package com.solvolia.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Etapa de cada waifu (adulta, adolescente o ni\u00f1a) y si usa el <b>modelo de jugador</b>. Cargado de
 * {@code data/solvolia/etapas.json}.
 */
public final class WaifuStages {

    public enum Stage {
        /** adulta: la etapa por defecto. */
        ADULTA("solvolia.love"),
        ADOLESCENTE("solvolia.amistad"),
        NINA("solvolia.familia");

        public final String langPrefix;

        Stage(String langPrefix) {
            this.langPrefix = langPrefix;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger("solvolia");
    private static final String PATH = "/data/solvolia/etapas.json";

    /**
     * table doubles as the loaded flag. After the first call it is never null, even if the file is
     * missing or broken, so a failed load is never retried. Entries read before a parse error are
     * kept.
     */
    private static Map<String, Stage> table; // entityId -> etapa (las no listadas = ADULTA)
    private static Set<String> playerModel;   // entityId cuyo modelo es el del jugador

    private WaifuStages() {
    }

    /**
     * Etapa de esta waifu (ADULTA por defecto).
     */
    public static Stage stage(String entityId) {
        // The file is loaded lazily on the first lookup of any kind.
        if (table == null) table = load();
        return table.getOrDefault(entityId, Stage.ADULTA);
    }

    /**
     * Si esta waifu se dibuja con el <b>modelo de jugador</b>.
     */
    public static boolean usesPlayerModel(String entityId) {
        // This loads the table for playerModel's sake. playerModel stays null when the file is
        // missing or fails before the modelo_jugador list is stored, so null is treated as empty.
        if (table == null) table = load();
        return playerModel != null && playerModel.contains(entityId);
    }

    /**
     * Si esta waifu es adulta.
     */
    public static boolean isAdult(String entityId) {
        return stage(entityId) == Stage.ADULTA;
    }

    private static Map<String, Stage> load() {
        Map<String, Stage> out = new HashMap<>();
        try (InputStream in = WaifuStages.class.getResourceAsStream(PATH)) {
            if (in == null) {
                LOG.warn("[etapas] no est\u00e1 {}", PATH);
                return out;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // "nina" is read after "adolescente", so an id in both lists ends up as NINA.
            read(root, "adolescente", Stage.ADOLESCENTE, out);
            read(root, "nina", Stage.NINA, out);
            Set<String> pm = new HashSet<>();
            if (root.has("modelo_jugador")) {
                for (JsonElement e : root.getAsJsonArray("modelo_jugador")) pm.add(e.getAsString());
            }
            playerModel = pm;
        } catch (Exception exception) {
            LOG.warn("[etapas] {} mal escrito: {}", PATH, exception.toString());
        }
        return out;
    }

    private static void read(JsonObject root, String key, Stage stage, Map<String, Stage> out) {
        if (!root.has(key)) return;
        for (JsonElement e : root.getAsJsonArray(key)) out.put(e.getAsString(), stage);
    }
}
