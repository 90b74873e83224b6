/*
 * Draws the sketch post-processing pass over the finished frame. strength scans every live
 * instance for visible "dibujo" layers and returns the strongest faded intensity together with its
 * paper colour. render then lazily builds one shared post chain, resizes it when the main
 * framebuffer size changes, feeds it uniforms and runs it. Any exception sets a static broken flag
 * that is never cleared, which turns the pass off and frees the chain through reset.
 */
package com.solvolia.vfx;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * La capa "dibujo" como post-procesado. La fuerza sale de las capas
 * "dibujo" activas en este momento (la mayor gana: una sola cadena que cae
 * cuando ninguna quiere dibujo).
 *
 * Con un pack de shaders de Iris cargado aquí no se pinta nada.
 */
public final class VfxSketch {

    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");
    private static final class_2960 CHAIN =
            class_2960.method_60655("solvolia", "shaders/post/sketch.json");

    /**
     * Lazily created and reused every frame. width and height cache the size it was last resized
     * to, and -1 forces a resize.
     */
    private static class_279 chain;
    private static boolean broken;
    private static int width = -1, height = -1;

    private VfxSketch() {}

    /**
     * {intensidad, paperR, paperG, paperB} de la capa dibujo más fuerte (la
     * de mayor pico gana y dicta su paleta); null = no pintar.
     */
    private static float[] strength(float partialTick) {
        class_310 mc = class_310.method_1551();
        // With no renderer or no instances there is nothing to draw, and that is reported as null
        // rather than zero strength.
        if (mc.field_1773 == null || VfxManager.instances().isEmpty()) return null;
        class_243 camera = mc.field_1773.method_19418().method_19326();
        float[] best = null;
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                if (!"dibujo".equals(layer.type) || !instance.visible(layer, partialTick)) continue;
                float local = instance.localSeconds(layer, partialTick);
                // Fade-in ramps over fadeIn seconds, then a fixed 0.3 s fade-out ends at duration.
                // With duration 2 and local 1.85 the second factor is 0.15/0.3 = 0.5.
                float fade = layer.fadeIn > 0f ? class_3532.method_15363(local / layer.fadeIn, 0f, 1f) : 1f;
                fade *= class_3532.method_15363((layer.duration - local) / 0.3f, 0f, 1f);
                if ("world".equals(layer.scope)) {
                    double d = instance.point(layer).method_1022(camera);
                    // World-scoped layers also fade linearly with camera distance, reaching zero
                    // at range; range is floored at 1. At d = 8 with range 16 the factor is 0.5.
                    fade *= (float) class_3532.method_15350(1.0 - d / Math.max(1f, layer.range), 0.0, 1.0);
                }
                float[] c = (layer.color != null ? layer.color : Gradient.WHITE)
                        .sample(instance.progress(layer, partialTick));
                float s = class_3532.method_15363(c[3] * fade, 0f, 1f);
                // The strongest layer wins outright, colour included, and ties keep the first one
                // found. The result is {strength, r, g, b}, so render reads the paper colour from
                // indices 1 to 3.
                if (best == null || s > best[0]) best = new float[]{s, c[0], c[1], c[2]};
            }
        }
        return best;
    }

    /** Pinta el dibujo sobre la escena ya renderizada. */
    public static void render(float partialTick) {
        if (broken || !VfxSettings.overlays()
                || VfxSettings.quality() == VfxSettings.Quality.BAJO || VfxSettings.irisShaderPack()) return;
        float[] s = strength(partialTick);
        // Below 1 % the pass is skipped entirely, so the chain is not built until some layer asks
        // for it.
        if (s == null || s[0] < 0.01f) return;

        class_310 mc = class_310.method_1551();
        try {
            int w = mc.method_1522().field_1482;
            int h = mc.method_1522().field_1481;
            if (chain == null) {
                chain = new class_279(mc.method_1531(), mc.method_1478(),
                        mc.method_1522(), CHAIN);
                // A fresh chain has never been resized, so the cached size is invalidated to force
                // the resize below.
                width = -1;
            }
            if (w != width || h != height) {
                chain.method_1259(w, h);
                width = w;
                height = h;
            }
            // boil a 8 pasos por segundo
            float time = mc.field_1687 == null ? 0f
                    : (mc.field_1687.method_8510() % 24000 + partialTick) / 20f;
            chain.method_57799("Intensity", s[0]);
            // time is world time within a 24000-tick day plus the partial tick, converted to
            // seconds at 20 ticks each. Flooring time * 8 makes Boil step eight times a second;
            // for example, 1.3 s gives 10.
            chain.method_57799("Boil", (float) Math.floor(time * 8.0f));
            chain.method_57799("PaperR", s[1]);
            chain.method_57799("PaperG", s[2]);
            chain.method_57799("PaperB", s[3]);
            // The chain runs with blending and depth testing off and a reset texture matrix, so it
            // starts from a known state.
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.resetTextureMatrix();
            chain.method_1258(partialTick);
        } catch (Exception e) {
            // Covers both loading and running. Once set, broken stops every later render call, and
            // reset frees whatever chain was built.
            broken = true;
            LOG.error("[vfx] capa dibujo desactivada: el post-shader {} no carga: {}", CHAIN, e.toString());
            reset();
        } finally {
            // Runs even after a failure. It rebinds the main framebuffer and restores depth and
            // default blending, so later rendering does not inherit the chain's state.
            mc.method_1522().method_1235(true);
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
        }
    }

    /** Libera la cadena. */
    public static void reset() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        // The size is invalidated even when there is no chain, so the next chain built is always
        // resized.
        width = -1;
        height = -1;
    }
}
