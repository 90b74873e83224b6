/*
 * Turns the "piel" layers of instances anchored to a given entity into tinted texture passes for
 * the current frame. For each visible layer it derives alpha from the sampled colour and the
 * fade-in, drops near-invisible layers, picks an animation frame, builds the texture path and
 * packs the colour as ARGB. The caller gets a new list on each call, or an empty List.of() when
 * nothing applies.
 */
package com.solvolia.vfx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

/**
 * Piel: las capas "piel" de las instancias ancladas a una entidad se
 * convierten cada frame en pasadas teñidas (alfa animado y fotograma).
 */
public final class VfxSkin {

    /** Una pasada lista para tinta: textura ya elegida por fotograma. */
    public record Pass(class_2960 texture, int argb, boolean emissive, float inflate) {}

    private VfxSkin() {}

    /** Pasadas activas sobre la entidad (vacío si ninguna piel vive en ella). */
    public static List<Pass> of(class_1297 entity, float partialTick) {
        // Allocated only on the first pass, so entities without skins cost no list.
        List<Pass> out = null;
        for (VfxInstance instance : VfxManager.instances()) {
            // Compared by reference, so only instances anchored to this exact entity object count.
            if (instance.anchorEntity() != entity) continue;
            for (VfxLayer layer : instance.stage.layers) {
                if (!"piel".equals(layer.type)) continue;
                if (!instance.visible(layer, partialTick)) continue;
                float local = instance.localSeconds(layer, partialTick);
                float progress = class_3532.method_15363(instance.progress(layer, partialTick), 0f, 1f);
                // Only fade-in scales alpha here; this layer has no fade-out term.
                float fade = layer.fadeIn > 0f ? class_3532.method_15363(local / layer.fadeIn, 0f, 1f) : 1f;
                float[] c = (layer.color != null ? layer.color : Gradient.WHITE)
                        .sample(progress);
                float alpha = class_3532.method_15363(c[3] * fade, 0f, 1f);
                if (alpha < 0.01f) continue;
                int frame = 0;
                if (layer.frames > 1) {
                    // Looping layers advance at fps and wrap: local 1.3 s at 10 fps with 4 frames
                    // gives 13 % 4 = 1. Otherwise the frame follows progress and is clamped to the
                    // last one, so progress 1 with 4 frames gives 3.
                    frame = layer.framesLoop()
                            ? ((int) (local * layer.fps)) % layer.frames
                            : Math.min(layer.frames - 1, (int) (progress * layer.frames));
                }
                String path = layer.frames > 1
                        ? "textures/vfx/" + layer.texture + "_" + frame + ".png"
                        : "textures/vfx/" + layer.texture + ".png";
                // Each channel is scaled to 0..255 and truncated. Alpha is clamped, but the colour
                // channels must already be within 0..1 for each to fit its own byte.
                int argb = ((int) (alpha * 255f) << 24)
                        | ((int) (c[0] * 255f) << 16)
                        | ((int) (c[1] * 255f) << 8)
                        | (int) (c[2] * 255f);
                if (out == null) out = new ArrayList<>(2);
                // The texture is textures/vfx/<texture>.png, or <texture>_<frame>.png when there
                // are several frames, under the solvolia namespace.
                out.add(new Pass(class_2960.method_60655(
                        "solvolia", path), argb, layer.additive, layer.inflate));
            }
        }
        return out == null ? List.of() : out;
    }
}
