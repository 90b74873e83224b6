package com.solvolia.vfx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Valor escalar sobre 0..1 (el progreso de la capa). En el JSON: un número (fijo) o una lista en
 * orden de valores repartidos por igual entre 0 y 1, donde cada uno puede ser también
 * {@code [t, valor]}.
 */
public final class Curve {

    private final float[] times;
    private final float[] values;

    private Curve(float[] times, float[] values) {
        this.times = times;
        this.values = values;
    }

    /** La curva del JSON; {@code null} si falta. */
    @Nullable
    public static Curve parse(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) return new Curve(new float[]{0f}, new float[]{json.getAsFloat()});
        // Anything but an array throws here, and VfxLoader drops the stage as for any bad key.
        JsonArray keys = json.getAsJsonArray();
        if (keys.isEmpty()) return null;
        int n = keys.size();
        float[] times = new float[n];
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            JsonElement key = keys.get(i);
            if (key.isJsonArray()) {
                times[i] = key.getAsJsonArray().get(0).getAsFloat();
                values[i] = key.getAsJsonArray().get(1).getAsFloat();
            } else {
                times[i] = n == 1 ? 0f : i / (float) (n - 1);
                values[i] = key.getAsFloat();
            }
        }
        return new Curve(times, values);
    }

    /** Valor en {@code t} (0..1), lineal entre claves; fuera de ellas vale la del extremo. */
    public float sample(float t) {
        if (!(t > times[0])) return values[0];
        for (int i = 1; i < times.length; i++) {
            if (t > times[i]) continue;
            float span = times[i] - times[i - 1];
            return span <= 0f ? values[i]
                    : class_3532.method_16439((t - times[i - 1]) / span, values[i - 1], values[i]);
        }
        return values[values.length - 1];
    }
}
