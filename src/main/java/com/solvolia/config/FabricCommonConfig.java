/*
 * Reads the mod's shared settings from a properties file in the Fabric config directory, loading
 * it once on first use and keeping the result in a static cache for the rest of the run. Every
 * known key comes from the ordered DEFAULTS table, and missing keys are filled from it. When the
 * file or any key is absent, the file is regenerated with a comment and default for each key,
 * grouped by prefix, while keeping the values already set. The typed getters all go through raw(),
 * so any getter triggers the load and init() only makes it happen earlier. Edits after that first
 * load are not seen until restart.
 */
package com.solvolia.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple common config for the Fabric loader: loads/creates
 * config/solvolia-common.properties and reads values with clamping + defaults.
 */
public final class FabricCommonConfig {
    /**
     * Its messages are logged under this fixed name rather than under the class name.
     */
    private static final Logger LOG = LoggerFactory.getLogger("solvolia-config");
    /**
     * Resolved against the Fabric config directory in load() and passed on to write().
     */
    private static final String FILE = "solvolia-common.properties";

    /** Default value + documented comment, in file order. */
    private static final Map<String, String[]> DEFAULTS = new LinkedHashMap<>();

    static {
        // Insertion order here is the order of the regenerated file. Each key must contain a dot,
        // because write() cuts the section name at the first one. Keys sharing a prefix must stay
        // together, or write() emits that section header twice.
        def("team.limit", "0",
                "Cuántas waifus puede tener un jugador invocadas a la vez, 0-64. 0 = sin límite.");
        def("team.friendly_fire", "false",
                "Fuego amigo: true = las waifus pueden dañar a otros jugadores y sus mascotas, false = no.");
        def("combat.affect_blocks", "true",
                "Allow waifu abilities to break, place or transform blocks. Set to false to protect builds.");
        def("training.enabled", "true",
                "Allow earning and spending training points and applying waifu training bonuses.");
        def("missions.enabled", "true", "Misiones diarias: completarlas regala una Bolita Rosa a cada una.");
        def("missions.hostile_mobs", "10", "Mobs hostiles que hay que matar para la misión de combate, 0-64.");
        def("missions.food", "10", "Unidades de comida que hay que preparar con una receta o pescar, 0-64.");
        def("missions.logs", "10", "Bloques de tronco que hay que talar en supervivencia, 0-64.");
        def("husbands.exclude_from_gacha", "false",
                "Saca a los maridos del gacha (banners, destacada, 50/50, tirada doble). Siguen con su token, en la Cápsula y salvajes.");
        def("husbands.ids",
                "von_lycaon,billy_kid,manato,harumasa,hugo_vlad,pan_yinhu,anton,ben_bigger,seth_lowell,lighter,banyue",
                "Ids excluidos, separados por comas; solo si exclude_from_gacha=true.");
        def("floating_label.enabled", "false",
                "Etiqueta flotante con el color del mob hostil (el cuadradito sobre su cabeza).");
        def("floating_label.range", "64", "Rango en bloques hasta el que se muestra la etiqueta, 16-256.");
        def("nametags.waifu_name_tags", "true", "Nombre flotante de las waifus (el texto de color sobre cada una).");
        def("wild.enabled", "true", "Waifus salvajes: true = aparecen por el mundo, false = nunca.");
        def("wild.spawn_chance", "40",
                "Probabilidad (%) de que aparezca una en cada comprobación, 0-100. 0 = ninguna.");
        def("wild.check_interval", "150",
                "Ticks entre comprobaciones (20 ticks = 1 s), 20-6000. Más alto = menos salvajes.");
        def("wild.max_nearby", "8", "Máximo de salvajes cerca de cada jugador a la vez, 1-32.");
        def("wild.claim_cost", "1", "Bolitas que cuesta cada intento de domar una salvaje, 1-64.");
        def("wild.tame_odds", "110", "Una de cada N tiradas doma a la salvaje, 2-1000.");
        def("wild.tame_pity", "128", "Intentos tras los que la doma es segura, 2-1000.");
        def("recall.enabled", "true", "Las waifus vuelven contigo si te alejas mucho.");
        def("recall.cross_dimension", "true", "También al cambiar de dimensión.");
        def("recall.distance", "96", "Distancia (bloques) a partir de la que vuelven, 32-512.");
        def("wander.range", "16", "Radio (bloques) por el que pasean las waifus que dejas en casa, 4-64.");
        def("bosses.spawn_chance", "15",
                "Porcentaje de apariciones naturales de los jefes que se dejan pasar, 0-100. 0 = no aparecen solos, 100 = como el peso del bioma.");
        // This default is stored as the string "3", like every other entry in the table.
        def("bosses.crimson_moon_one_in", Integer.toString(3),
                "Chance of a natural Crimson Moon with Ronova: 1 in N per eligible full moon. 0 = disabled, "
                        + "1 = every eligible full moon. The admin start command still works.");
        def("megumin.enabled", "true", "La Explosión de Megumin abre cráter.");
        def("megumin.radius", "20", "Radio del cráter de la Explosión, 4-32.");
        def("megumin.blocks_per_tick", "600", "Bloques que rompe por tick al abrir el cráter, 40-4000.");
        def("megumin.drops", "false", "Los bloques rotos sueltan objeto.");
        def("megumin.respect_mob_griefing", "true",
                "Con la gamerule mobGriefing en false, la Explosión no rompe bloques.");
        def("megumin.damage", "64.0", "Daño de la Explosión, 0-500.");
        def("megumin.cooldown", "1800", "Ticks de espera de la Explosión, 100-72000.");
        def("megumin.special_crater", "2.5",
                "Radio del mini-cráter de su habilidad especial, 0-8 (0 = sin cráter).");
    }

    /**
     * A repeated key overwrites the earlier value and comment but keeps its first position,
     * because LinkedHashMap does not reorder on re-insertion.
     */
    private static void def(String key, String value, String comment) {
        DEFAULTS.put(key, new String[] {value, comment});
    }

    /**
     * Stays null until the first load() and is never reset afterwards, so all later reads share
     * one Properties object.
     */
    private static Properties values;

    private FabricCommonConfig() {}

    /** Loads (or creates, documented) the config once and caches it.*/
    private static synchronized Properties load() {
        // Because the method is synchronized, concurrent first calls do not read or write the file
        // twice.
        if (values != null) return values;
        Properties props = new Properties();
        // The path is resolved on every uncached call, so FabricLoader must be available before
        // the first getter runs.
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE);
        // Any time this is true the file is rewritten at the end of load(), unless it could not be read.
        boolean missing = !Files.exists(path);
        boolean unreadable = false;
        if (!missing) {
            // Reading uses UTF-8, matching write(), so the accented Spanish comments survive a
            // round trip.
            try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                props.load(in);
            } catch (IOException e) {
                // Keys that could not be read count as absent below, so they get defaults, but the
                // file is left as it is.
                unreadable = true;
                LOG.warn("[config] no se pudo leer {}: {}; se usan los valores por defecto", path, e.toString());
            }
        }
        // Keys added in an update never explode an old config: they fall back to the default
        // and the file is rewritten with documented defaults.
        for (String key : DEFAULTS.keySet()) {
            // Only keys listed in DEFAULTS are checked. Extra keys in the file stay in props but
            // are dropped when the file is rewritten.
            if (!props.containsKey(key)) {
                missing = true;
                props.setProperty(key, DEFAULTS.get(key)[0]);
            }
        }
        // The rewrite uses the current props, so values the user already set are kept and only the
        // comments and layout are regenerated.
        if (missing && !unreadable) write(path, props);
        // The cache is filled even if write() failed, so a read-only config directory still yields
        // working defaults.
        values = props;
        return values;
    }

    /**
     * The whole text is built in memory and then written in one go. An IOException is only logged
     * and never reaches the caller.
     */
    private static void write(Path path, Properties props) {
        StringBuilder sb = new StringBuilder();
        sb.append("# Gacha Waifus - ajustes comunes (Fabric). Equivale a solvolia-common.toml de NeoForge.\n");
        sb.append("# Gacha Waifus - common settings (Fabric). Same as solvolia-common.toml on NeoForge.\n");
        sb.append("# Reinicia el juego/servidor tras cambiarlo. / Restart the game/server after editing.\n");
        String section = "";
        for (Map.Entry<String, String[]> e : DEFAULTS.entrySet()) {
            String key = e.getKey();
            // For example, "wild.spawn_chance" gives section "wild". A key without a dot would
            // make indexOf return -1 and substring throw.
            String sec = key.substring(0, key.indexOf('.'));
            if (!sec.equals(section)) {
                section = sec;
                sb.append("\n# [").append(sec).append("]\n");
            }
            sb.append("# ").append(e.getValue()[1])
                    .append(" (por defecto/default: ").append(e.getValue()[0]).append(")\n");
            // The value is written exactly as stored in props, for example "team.limit=0" under
            // the comment line "(por defecto/default: 0)".
            sb.append(key).append('=').append(props.getProperty(key)).append('\n');
        }
        try {
            // The config directory is created here in case it does not exist yet.
            Files.createDirectories(path.getParent());
            try (Writer out = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                out.write(sb.toString());
            }
        } catch (IOException e) {
            LOG.warn("[config] no se pudo escribir {}: {}", path, e.toString());
        }
    }

    /** Raw (trimmed) value, defaulting to the documented default when the key is missing.*/
    private static String raw(String key) {
        // Since load() fills every DEFAULTS key, v is null only for a key absent from DEFAULTS,
        // and then DEFAULTS.get returns null. Callers must therefore pass a key defined in the
        // static block.
        String v = load().getProperty(key);
        return v == null ? DEFAULTS.get(key)[0] : v.trim();
    }

    /**
     * Accepts "true" or "false" in any letter case, so "TRUE" gives true. Anything else, such as
     * "yes", is logged and replaced by the key's default.
     */
    public static boolean bool(String key) {
        String v = raw(key);
        if (!"true".equalsIgnoreCase(v) && !"false".equalsIgnoreCase(v)) {
            LOG.warn("[config] {}={} no es true/false; se usa {}", key, v, DEFAULTS.get(key)[0]);
            return Boolean.parseBoolean(DEFAULTS.get(key)[0]);
        }
        return Boolean.parseBoolean(v);
    }

    /**
     * The parsed value is clamped into [min, max]. For team.limit with 0 and 64, "100" gives 64
     * and "-5" gives 0.
     */
    public static int integer(String key, int min, int max) {
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(raw(key))));
        } catch (NumberFormatException e) {
            // A non-integer such as "10.5" or "abc" returns the parsed default, which is not
            // clamped, so each default must itself be a valid integer.
            LOG.warn("[config] {}={} no es un número entero; se usa {}", key, raw(key), DEFAULTS.get(key)[0]);
            return Integer.parseInt(DEFAULTS.get(key)[0]);
        }
    }

    /**
     * Works like integer() but with Double.parseDouble. For megumin.special_crater with 0 and 8,
     * "12" gives 8.0.
     */
    public static double decimal(String key, double min, double max) {
        try {
            return Math.max(min, Math.min(max, Double.parseDouble(raw(key))));
        } catch (NumberFormatException e) {
            LOG.warn("[config] {}={} no es un número; se usa {}", key, raw(key), DEFAULTS.get(key)[0]);
            return Double.parseDouble(DEFAULTS.get(key)[0]);
        }
    }

    /** Comma-separated string list; blanks dropped.*/
    public static List<String> list(String key) {
        // For example, " a, ,b," gives [a, b], and an empty value gives an empty list.
        List<String> out = new ArrayList<>();
        for (String part : raw(key).split(",")) {
            String id = part.trim();
            if (!id.isEmpty()) out.add(id);
        }
        return out;
    }

    /** Force-loads the config (call from mod init).*/
    public static void init() {
        // Calling this at mod init creates or refreshes the file at startup instead of at the
        // first setting read.
        load();
    }
}
