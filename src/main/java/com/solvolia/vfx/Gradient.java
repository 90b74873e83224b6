package com.solvolia.vfx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Rampa de color RGBA sobre 0..1. En el JSON: {@code "#RRGGBB"} (color fijo y opaco) o una lista
 * de paradas en orden, cada una {@code "#RRGGBB"} o {@code {"t": 0.5, "color": "#RRGGBB",
 * "alpha": 0.8}}; las paradas sin {@code t} se reparten por igual entre 0 y 1.
 */
public final class Gradient {

    /** Blanco opaco en todo el recorrido: lo que usan las capas sin {@code color}. */
    public static final Gradient WHITE = new Gradient(new float[]{0f}, new float[][]{{1f, 1f, 1f, 1f}});

    private final float[] times;
    private final float[][] colors;

    private Gradient(float[] times, float[][] colors) {
        this.times = times;
        this.colors = colors;
    }

    /** El gradiente del JSON; {@code null} si falta (el llamador usa {@link #WHITE}). */
    @Nullable
    public static Gradient parse(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        // A plain string is one colour. Flash layers write their colour this way too.
        if (json.isJsonPrimitive()) {
            return new Gradient(new float[]{0f}, new float[][]{rgba(json.getAsString(), 1f)});
        }
        // Anything but an array throws here, and VfxLoader drops the stage as for any bad key.
        JsonArray stops = json.getAsJsonArray();
        if (stops.isEmpty()) return null;
        int n = stops.size();
        float[] times = new float[n];
        float[][] colors = new float[n][];
        for (int i = 0; i < n; i++) {
            JsonElement stop = stops.get(i);
            float even = n == 1 ? 0f : i / (float) (n - 1);
            if (stop.isJsonObject()) {
                JsonObject o = stop.getAsJsonObject();
                times[i] = o.has("t") ? o.get("t").getAsFloat() : even;
                colors[i] = rgba(o.has("color") ? o.get("color").getAsString() : "#ffffff",
                        o.has("alpha") ? o.get("alpha").getAsFloat() : 1f);
            } else {
                times[i] = even;
                colors[i] = rgba(stop.getAsString(), 1f);
            }
        }
        return new Gradient(times, colors);
    }

    /** Color en {@code t} (0..1): {@code [r, g, b, a]}, cada uno 0..1, interpolado entre paradas. */
    public float[] sample(float t) {
        // Before the first stop and after the last one the end colours hold.
        if (!(t > times[0])) return colors[0].clone();
        for (int i = 1; i < times.length; i++) {
            if (t > times[i]) continue;
            float span = times[i] - times[i - 1];
            float f = span <= 0f ? 1f : (t - times[i - 1]) / span;
            float[] a = colors[i - 1];
            float[] b = colors[i];
            return new float[]{class_3532.method_16439(f, a[0], b[0]), class_3532.method_16439(f, a[1], b[1]),
                    class_3532.method_16439(f, a[2], b[2]), class_3532.method_16439(f, a[3], b[3])};
        }
        return colors[colors.length - 1].clone();
    }

    /** "#RRGGBB" (el '#' es opcional) -> [r,g,b,a]; blanco si viene mal escrito. */
    private static float[] rgba(String hex, float alpha) {
        float a = class_3532.method_15363(alpha, 0f, 1f);
        try {
            int rgb = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
            return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, a};
        } catch (NumberFormatException notHex) {
            return new float[]{1f, 1f, 1f, a};
        }
    }
}
