package com.solvolia.vfx;

import net.minecraft.class_1297;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Glow a los modelos 3D: si una entidad es el ancla de un efecto con una capa
 * "brillo_modelo" visible, devuelve el color + intensidad que en ese instante
 * usa esa capa, para que el renderer del modelo lo pinte.
 *
 * <p>Si varias capas cubren a la misma entidad, gana la de mayor alpha (la mas
 * visible).
 */
public final class VfxModelGlow {

    private VfxModelGlow() {}

    /** rgba de la tinta del modelo, o null si nada la anima ahora. */
    @Nullable
    public static float[] of(class_1297 entity, float pt) {
        // Stays null when no visible "brillo_modelo" layer is anchored here, so callers get null
        // rather than a zero-alpha colour.
        float[] best = null;
        for (VfxInstance inst : VfxManager.instances()) {
            // Identity comparison: only this exact entity object counts as the anchor.
            if (inst.anchorEntity() != entity) continue;
            for (VfxLayer l : inst.stage.layers) {
                if (!"brillo_modelo".equals(l.type) || !inst.visible(l, pt)) continue;
                float t = inst.localSeconds(l, pt);
                // Entrada por fadeIn y salida en los ultimos 0.3 s de la capa.
                float fade = l.fadeIn > 0 ? class_3532.method_15363(t / l.fadeIn, 0f, 1f) : 1f;
                // With duration 2 s, at t = 1.85 the tail ratio is 0.15 / 0.3 = 0.5.
                float tail = class_3532.method_15363((l.duration - t) / 0.3f, 0f, 1f);
                fade *= tail;
                float[] c = (l.color != null ? l.color : Gradient.WHITE)
                        .sample(inst.progress(l, pt));
                float intens = class_3532.method_15363(c[3] * fade, 0f, 1f);
                // Strict greater-than: on equal intensity the layer found first is kept.
                if (best == null || intens > best[3]) {
                    // RGB del color de la capa; la intensidad va en el alpha.
                    best = new float[] { c[0], c[1], c[2], intens };
                }
            }
        }
        return best;
    }
}
