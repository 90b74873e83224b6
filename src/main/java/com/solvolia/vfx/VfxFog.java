package com.solvolia.vfx;

import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/** "fog" layers that are alive right now: their colour tints the vanilla fog
 * and their strength pulls the fog distance in (at strength 1 it ends 85%
 * closer than usual). */
public final class VfxFog {
    private VfxFog() {}

    /** Fraction by which the fog distance shrinks at full strength. */
    private static final float NEAR_PULL = 0.85f;

    /** [r, g, b, strength] of the strongest live fog layer, or null. Layers with
     * fadeIn > 0 ramp their strength in over that time. */
    @Nullable
    public static float[] current(float tick) {
        float[] best = null;
        for (VfxInstance v : VfxManager.instances()) {
            for (VfxLayer l : v.stage.layers) {
                if (!"fog".equals(l.type) || !v.visible(l, tick)) continue;
                float p = v.progress(l, tick);
                float[] c = (l.color != null ? l.color : Gradient.WHITE).sample(p);
                // Example: fadeIn 2 and localSeconds 0.5 give a factor of 0.25. fadeIn <= 0 means
                // no ramp.
                float in = l.fadeIn > 0f
                        ? class_3532.method_15363(v.localSeconds(l, tick) / l.fadeIn, 0f, 1f) : 1f;
                float s = class_3532.method_15363(c[3] * in, 0f, 1f);
                // The strongest layer wins outright, with no blending. On ties the first one found
                // is kept. Strength at or below 0.01 counts as no fog.
                if (s > 0.01f && (best == null || s > best[3])) {
                    best = new float[]{c[0], c[1], c[2], s};
                }
            }
        }
        return best;
    }

    /** Lerps the given fog colour toward the strongest fog layer's colour. */
    public static float[] tint(float r, float g, float b, float tick) {
        float[] f = current(tick);
        // A new array, so callers may change the result freely.
        if (f == null) return new float[]{r, g, b};
        float s = f[3];
        return new float[]{
                class_3532.method_16439(s, r, f[0]),
                class_3532.method_16439(s, g, f[1]),
                class_3532.method_16439(s, b, f[2])};
    }

    /** Multiplier (<=1) for the fog distance. */
    public static float nearFactor(float tick) {
        float[] f = current(tick);
        // Strength 1 gives 0.15, and strength 0.5 gives 1 - 0.425 = 0.575.
        return f == null ? 1f : 1f - NEAR_PULL * f[3];
    }
}
