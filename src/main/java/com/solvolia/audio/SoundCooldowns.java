package com.solvolia.audio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enfría cada sonido de solvolia por su DURACIÓN, leída de
 * audio_durations.json, más un margen de la mitad de esa duración
 * acotado entre 1 y 5 s. Un sonido sin duración conocida solo espera
 * el margen mínimo.
 *
 * Un estado por sonido, no por quien lo reproduce.
 */
public final class SoundCooldowns {

    private static final Logger LOG = LoggerFactory.getLogger(SoundCooldowns.class);

    private static final String PATH = "/data/solvolia/audio_durations.json";

    // Límites del margen añadido tras el final del sonido.
    private static final long MIN_WAIT_NANOS = TimeUnit.SECONDS.toNanos(1);
    private static final long MAX_WAIT_NANOS = TimeUnit.SECONDS.toNanos(5);

    /**
     * Loaded once, when the class initializes. A missing file leaves it empty, so every sound gets
     * only the 1 s margin.
     */
    private static final Map<String, Long> DURATION_MS = load();

    // sonido -> System.nanoTime() en el que deja de estar ocupado.
    private static final Map<String, Long> BUSY_UNTIL = new ConcurrentHashMap<>();

    private SoundCooldowns() {}

    public static boolean ready(String sound) {
        Long until = BUSY_UNTIL.get(sound);
        return until == null || System.nanoTime() >= until;
    }

    public static void mark(String sound) {
        long ms = DURATION_MS.getOrDefault(sound, 0L);
        // Busy time is the full duration plus the margin. Examples: 4000 ms gives 4 s + 2 s = 6 s;
        // 12000 ms gives 12 s + 5 s (capped) = 17 s; an unknown sound gives 0 + 1 s.
        BUSY_UNTIL.put(sound, System.nanoTime()
                + ms * 1_000_000L
                + waitNanos(ms));
    }

    private static long waitNanos(long durationMs) {
        // Half the duration, in nanoseconds, before clamping to [MIN_WAIT_NANOS, MAX_WAIT_NANOS].
        long halfDuration = TimeUnit.MILLISECONDS.toNanos(durationMs) / 2;

        return Math.min(MAX_WAIT_NANOS, Math.max(MIN_WAIT_NANOS, halfDuration));
    }

    /** Por {@code SoundEvent}: solo aplica a los de solvolia. */
    public static boolean ready(class_3414 sound) {
        class_2960 id = class_7923.field_41172.method_10221(sound);

        // Sounds from other namespaces, or unregistered ones, are never ready, so the play
        // wrappers never play them.
        return id != null && "solvolia".equals(id.method_12836())
                && ready(id.method_12832());
    }

    public static void mark(class_3414 sound) {
        class_2960 id = class_7923.field_41172.method_10221(sound);

        // Other namespaces get no cooldown entry.
        if (id == null || !"solvolia".equals(id.method_12836())) return;

        mark(id.method_12832());
    }

    /** Envoltura de {@code playSound} sobre una entidad: no suena si aún hay margen. */
    public static boolean play(class_1937 level, class_1297 source, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (!ready(sound)) return false;

        mark(sound);

        // With a null player, nobody is left out of hearing the sound.
        level.method_43129(null, source, sound, category, volume, pitch);

        return true;
    }

    /** Envoltura de {@code playSound} para posiciones de bloque. */
    public static boolean play(class_1937 level, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (!ready(sound)) return false;

        mark(sound);

        level.method_8396(null, pos, sound, category, volume, pitch);

        return true;
    }

    /** Envoltura de {@code playSound} para posiciones continuas. */
    public static boolean play(class_1937 level, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (!ready(sound)) return false;

        mark(sound);

        level.method_43128(null, x, y, z, sound, category, volume, pitch);

        return true;
    }

    private static Map<String, Long> load() {
        Map<String, Long> out = new HashMap<>();

        try (InputStream stream = SoundCooldowns.class.getResourceAsStream(PATH)) {
            if (stream == null) {
                LOG.warn("[audio] no está {}", PATH);
                return out;
            }

            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                // getAsLong throws on a non-numeric value. The catch below then keeps the entries
                // read before it, so the map can be partial.
                out.put(entry.getKey(), entry.getValue().getAsLong());
            }
        } catch (Exception exception) {
            LOG.warn("[audio] {} mal escrito: {}", PATH, exception.toString());
        }
        return out;
    }
}
