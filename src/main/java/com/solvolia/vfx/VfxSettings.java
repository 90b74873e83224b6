package com.solvolia.vfx;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajustes de los efectos, en un properties suelto en
 * {@code config/solvolia-vfx.properties}.
 */
public final class VfxSettings {

    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");
    private static final String FILE = "solvolia-vfx.properties";

    /** Niveles de calidad, en orden creciente. */
    public enum Quality {
        /**
         * Constant order is the quality order. bloom() and skips() compare ordinals, so reordering
         * or inserting constants changes those gates. The file stores names, so saved settings are
         * unaffected.
         */
        BAJO(0.4F, 1500), MEDIO(1.0F, 6000), ALTO(1.0F, 8000), ULTRA(1.25F, 10000);

        /** Multiplicador de partículas. */
        public final float particles;
        /** Tope de partículas. */
        public final int cap;

        Quality(float particles, int cap) {
            this.particles = particles;
            this.cap = cap;
        }

        /**
         * Matching is case-insensitive on the trimmed value; null or unknown names return the
         * fallback.
         */
        public static Quality parse(String value, Quality fallback) {
            if (value == null) {
                return fallback;
            }
            for (Quality q : values()) {
                if (q.name().equalsIgnoreCase(value.trim())) {
                    return q;
                }
            }
            return fallback;
        }
    }

    private static Quality quality = Quality.MEDIO;
    /** Cinemáticas (barras + frame de corte); desactivadas por defecto. */
    private static boolean cinematics = false;

    /** Destellos de pantalla completa. */
    private static boolean flashes = true;
    /** Temblor de cámara. */
    private static boolean shake = true;
    /** Capas de pantalla, carteles y tintes de mundo. */
    private static boolean overlays = true;

    private static boolean loaded = false;

    /** Resultado de {@code irisShaderPack()}, cacheado 2 s. */
    private static Boolean irisCache;
    private static long irisCheckedAt;

    private VfxSettings() {
    }

    /** Calidad de los efectos. */
    public static Quality quality() {
        load();
        return quality;
    }

    /** Si las cinemáticas se reproducen. */
    public static boolean cinematics() {
        load();
        return cinematics;
    }

    /**
     * Bloom desde calidad alta y solo sin shaderpack de Iris.
     */
    public static boolean bloom() {
        // True only for ALTO and ULTRA, and never while irisShaderPack() reports an active pack.
        return quality().ordinal() >= Quality.ALTO.ordinal() && !irisShaderPack();
    }

    /** ¿Se omite esta capa bajo la calidad vigente? (gate por capa {@code minQuality}) */
    public static boolean skips(VfxLayer layer) {
        // A layer with no minQuality is never skipped.
        return layer.minQuality != null && quality().ordinal() < layer.minQuality.ordinal();
    }

    /** Cambia la calidad y la guarda. */
    public static void setQuality(Quality value) {
        // Every setter loads first; otherwise a later lazy load would replace the new value with
        // the one in the file.
        load();
        quality = value;
        // The whole file is rewritten on each change.
        save();
    }

    /** Si se pintan los destellos de pantalla completa. */
    public static boolean flashes() {
        load();
        return flashes;
    }

    /** Si la cámara tiembla cuando cae un layer {@code shake}. */
    public static boolean shake() {
        load();
        return shake;
    }

    /** Si se pintan las capas de pantalla, los carteles y los tintes de mundo. */
    public static boolean overlays() {
        load();
        return overlays;
    }

    public static void setFlashes(boolean value) {
        load();
        flashes = value;
        save();
    }

    public static void setShake(boolean value) {
        load();
        shake = value;
        save();
    }

    public static void setOverlays(boolean value) {
        load();
        overlays = value;
        save();
    }

    public static void setCinematics(boolean value) {
        load();
        cinematics = value;
        save();
    }

    private static Path path() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE);
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a failed read is not retried and the fields keep
        // their defaults.
        loaded = true;
        try {
            Path p = path();
            if (!Files.exists(p)) {
                // A missing file is created from the current defaults.
                save();
                return;
            }
            Properties props = new Properties();
            try (Reader reader = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                props.load(reader);
            }
            quality = Quality.parse(props.getProperty("calidad"), Quality.MEDIO);
            // parseBoolean returns true only for "true" in any case. Any other text turns the
            // option off, even for keys that default to true.
            cinematics = Boolean.parseBoolean(props.getProperty("cinematicas", "false"));
            flashes = Boolean.parseBoolean(props.getProperty("destellos", "true"));
            shake = Boolean.parseBoolean(props.getProperty("temblor", "true"));
            overlays = Boolean.parseBoolean(props.getProperty("pantalla", "true"));
        } catch (Exception exception) {
            LOG.warn("[vfx] no se pudo leer {}: {}", FILE, exception.toString());
        }
    }

    /**
     * Errors are only logged; the in-memory value stays changed.
     */
    private static void save() {
        try {
            Path p = path();
            Files.createDirectories(p.getParent());
            Properties props = new Properties();
            props.setProperty("calidad", quality.name().toLowerCase(Locale.ROOT));
            props.setProperty("cinematicas", Boolean.toString(cinematics));
            props.setProperty("destellos", Boolean.toString(flashes));
            props.setProperty("temblor", Boolean.toString(shake));
            props.setProperty("pantalla", Boolean.toString(overlays));
            try (Writer writer = Files.newBufferedWriter(p, StandardCharsets.UTF_8)) {
                props.store(writer, "Gacha Waifus - efectos. calidad: bajo|medio|alto|ultra. "
                        + "cinematicas, destellos, temblor, pantalla: true|false");
            }
        } catch (Exception exception) {
            LOG.warn("[vfx] no se pudo guardar {}: {}", FILE, exception.toString());
        }
    }

    /**
     * Si Iris tiene un shaderpack activo. Se consulta por reflexión
     * ({@code IrisApi.getInstance().isShaderPackInUse()}) para no depender de Iris.
     */
    static boolean irisShaderPack() {
        long now = System.currentTimeMillis();
        // Results are cached for 2 s, including a false one from a failed lookup, so reflection
        // runs at most once every 2 s.
        if (irisCache != null && now - irisCheckedAt < 2000L) {
            return irisCache;
        }
        irisCheckedAt = now;
        boolean inUse = false;
        try {
            // Throwable is caught, so a missing class, a missing method or a linkage error all
            // count as no shaderpack.
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            inUse = (boolean) api.getMethod("isShaderPackInUse").invoke(instance);
        } catch (Throwable ignored) {
            // Sin Iris o con una API distinta: se trata como sin shaderpack.
        }
        irisCache = inUse;
        return inUse;
    }
}
