/*
 * Draws the screen-space visual effects for each frame and computes the camera shake that goes
 * with them. Each pass walks every instance from VfxManager.instances() and each layer of its
 * stage. It keeps only the layers of its own type that the instance reports as visible. It then
 * turns the instance's progress or local seconds into an envelope, and for "world" scope it fades
 * that envelope linearly with distance from the camera. renderFlash draws screen layers and
 * posters first, then cinematics, then the flash, so each one covers the one before. VfxSettings
 * toggles gate every pass, and poster image sizes are cached in a static map shared across frames.
 */
package com.solvolia.vfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Pase de pantalla: capas de pantalla y carteles, cinemáticas (letterbox + un
 * frame blanco, negro o invertido por corte) y, al final, el destello.
 *
 * <p>El fade del flash no es lineal: sube en el primer 15 % y cae con
 * (1 - t)². Los flashes se combinan con {@code max}, no se suman.</p>
 */
public final class VfxScreen {

    /** Interruptor del destello y de los cortes de cinemática. */
    public static boolean flashEnabled = true;

    /** Ángulo máximo del temblor, en grados, con amplitud 1 y la opción al 100 %. */
    private static final float SHAKE_DEGREES = 8.0F;
    private static final double FLASH_RANGE = 48.0;

    /**
     * Static-only holder; it is never instantiated.
     */
    private VfxScreen() {
    }

    /**
     * Pinta, en orden: capas de pantalla, cinemáticas y, después, el destello
     * genérico.
     */
    public static void renderFlash(class_332 graphics, float partialTick) {
        // These two passes run before the flash checks, so turning off flashes still leaves
        // layers, posters, letterbox bars and cut frames drawn.
        renderScreenLayers(graphics, partialTick);
        renderCinematics(graphics, partialTick);
        if (!flashEnabled || !VfxSettings.flashes()) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // Bails out when the boolean option read through field_1690 is set, or when field_1773 is
        // null, because the camera position on the next line is read from it.
        if (minecraft.field_1690.method_41784().method_41753() || minecraft.field_1773 == null) {
            return;
        }
        class_243 camera = minecraft.field_1773.method_19418().method_19326();

        // Only the single strongest flash is drawn, and cap follows whichever layer currently
        // holds bestAlpha, so the cap used belongs to the winner.
        float bestAlpha = 0.0F;
        float cap = 0.85F;
        float[] bestColor = null;

        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                if (!"flash".equals(layer.type) || !instance.visible(layer, partialTick)) {
                    continue;
                }
                // Default envelope rises linearly to 1 at t = 0.15 and then falls as (1 - t)² /
                // 0.85², which equals 1 at t = 0.15 and 0 at t = 1; at t = 0.575 it is 0.425² /
                // 0.7225 = 0.25.
                float t = instance.progress(layer, partialTick);
                // With a hold: full brightness for the hold time, then the fade.
                float envelope = t < 0.15F ? t / 0.15F : (1.0F - t) * (1.0F - t) / (0.85F * 0.85F);
                // Hold envelope works in seconds: a 0.10 s ramp, then hold seconds at full
                // strength, then a squared fade over what is left of the duration. With duration
                // 1.0 and hold 0.3, fade is 0.6; at 0.7 s, fadeS = 1 - 0.3 / 0.6 = 0.5, giving
                // 0.25.
                if (layer.hold > 0.0F) {
                    float localSeconds = instance.localSeconds(layer, partialTick);
                    // The 0.05 floor keeps the divisor positive when hold plus the ramp fills or
                    // exceeds the duration.
                    float fade = Math.max(0.05F, layer.duration - 0.10F - layer.hold);
                    float fadeS = 1.0F - (localSeconds - 0.10F - layer.hold) / fade;
                    envelope = localSeconds < 0.10F ? localSeconds / 0.10F
                            : localSeconds < 0.10F + layer.hold ? 1.0F : fadeS * fadeS;
                }
                // Clamping to [0, 1] bounds the squared fade before it is scaled by the layer
                // intensity.
                float alpha = layer.intensity * class_3532.method_15363(envelope, 0.0F, 1.0F);
                if ("world".equals(layer.scope)) {
                    // Linear distance falloff: with range 48 and the point 12 blocks away, alpha
                    // is scaled by 0.75, and it reaches 0 at 48 or more; a range below 1 is
                    // treated as 1, which avoids dividing by zero.
                    double d = instance.point(layer).method_1022(camera);
                    alpha *= (float) class_3532.method_15350(1.0 - d / Math.max(1.0F, layer.range), 0.0, 1.0);
                }
                // The strict comparison keeps the first layer found when two are equally bright.
                if (alpha > bestAlpha) {
                    bestAlpha = alpha;
                    bestColor = layer.flashColor;
                    // A held bloom may reach near white; other flashes stay capped at 85 %.
                    cap = layer.hold > 0.0F ? 0.97F : 0.85F;
                }
            }
        }

        // Flashes under 1 % alpha are dropped rather than drawn as a near-invisible fill.
        if (bestColor == null || bestAlpha < 0.01F) {
            return;
        }
        // Clamps to the winner's cap before converting to 0..255: alpha 0.9 with cap 0.85 gives
        // 216.75, truncated to 216.
        int a = (int) (class_3532.method_15363(bestAlpha, 0.0F, cap) * 255.0F);
        // Packs ARGB with alpha in the top byte; colour channels are expected in 0..1, so 1.0 maps
        // to 255.
        int c = (a << 24)
                | ((int) (bestColor[0] * 255.0F) << 16)
                | ((int) (bestColor[1] * 255.0F) << 8)
                | (int) (bestColor[2] * 255.0F);
        graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), c);
    }

    /**
     * Carteles y capas de pantalla (tipo {@code screen} sin behindVfx): color
     * con el alfa del gradiente y viñeta por franjas.
     */
    private static void renderScreenLayers(class_332 graphics, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        // Every screen layer and poster needs the camera for world-scope falloff, so a null
        // field_1773 skips the whole pass.
        if (minecraft.field_1773 == null || VfxManager.instances().isEmpty()
                || !VfxSettings.overlays()) {
            return;
        }
        class_243 camera = minecraft.field_1773.method_19418().method_19326();
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                // Posters are drawn whatever their behindVfx flag is, and the continue stops them
                // from also being treated as a screen layer.
                if ("cartel".equals(layer.type) && instance.visible(layer, partialTick)) {
                    renderCartel(graphics, instance, layer, partialTick, camera);
                    continue;
                }
                // Screen layers marked behindVfx are left to tintWorld, which draws them into the
                // world target instead of the GUI.
                if (!"screen".equals(layer.type) || layer.behindVfx
                        || !instance.visible(layer, partialTick)) {
                    continue;
                }
                float progress = instance.progress(layer, partialTick);
                float fade = screenFade(instance, layer, partialTick, camera);
                // A null colour falls back to Gradient.WHITE; sample returns RGBA with alpha at
                // index 3.
                Gradient gradient = layer.color == null ? Gradient.WHITE : layer.color;
                float[] frame = gradient.sample(progress);
                // The 0.85 ceiling means a screen layer never hides the view completely.
                float alpha = class_3532.method_15363(frame[3] * fade, 0.0F, 0.85F);
                int rgb = ((int) (frame[0] * 255.0F) << 16)
                        | ((int) (frame[1] * 255.0F) << 8)
                        | (int) (frame[2] * 255.0F);
                // The fill is skipped when faint, but the vignette below is still drawn, since it
                // depends only on vignette and fade.
                if (alpha > 0.01F) {
                    graphics.method_25294(0, 0, width, height, ((int) (alpha * 255.0F) << 24) | rgb);
                }
                // Cheap vignette: concentric frames, no blur needed.
                if (layer.vignette > 0.0F) {
                    int rings = 10;
                    // Ring thickness is a fortieth of each dimension: at 1920×1080 it is 48 by 27
                    // px, so ten rings darken the outer quarter on each side; the floor of 1 keeps
                    // tiny screens stepping.
                    int sx = Math.max(1, width / (rings * 4));
                    int sy = Math.max(1, height / (rings * 4));
                    for (int i = 0; i < rings; i++) {
                        // Shade falls quadratically toward the centre: with vignette 1 and fade 1,
                        // ring 0 gets 0.35 and ring 5 gets 0.25 × 0.35 = 0.0875.
                        float shade = layer.vignette * fade * (1.0F - (float) i / rings)
                                * (1.0F - (float) i / rings) * 0.35F;
                        // Only the alpha byte is set, so the rings are black with varying opacity.
                        int ring = ((int) (class_3532.method_15363(shade, 0.0F, 1.0F) * 255.0F) << 24);
                        int x0 = i * sx;
                        int y0 = i * sy;
                        // Top and bottom strips span the full ring width, and the side strips fill
                        // only between them. Neighbouring rings meet edge to edge, so each pixel
                        // is darkened by exactly one ring.
                        graphics.method_25294(x0, y0, width - x0, y0 + sy, ring);
                        graphics.method_25294(x0, height - y0 - sy, width - x0, height - y0, ring);
                        graphics.method_25294(x0, y0 + sy, x0 + sx, height - y0 - sy, ring);
                        graphics.method_25294(width - x0 - sx, y0 + sy, width - x0, height - y0 - sy, ring);
                    }
                }
            }
        }
    }

    /** Intensidad de una capa de pantalla: fade de entrada y salida + alcance en el mundo. */
    private static float screenFade(VfxInstance instance, VfxLayer layer, float partialTick, class_243 camera) {
        // Fade-in ramps over fadeIn seconds; when fadeIn is 0 the layer starts at full strength.
        float localSeconds = instance.localSeconds(layer, partialTick);
        float fade = 1.0F;
        if (layer.fadeIn > 0.0F) {
            fade = class_3532.method_15363(localSeconds / layer.fadeIn, 0.0F, 1.0F);
        }
        // Fade-out covers the last 0.30 s: with duration 2.0 and 1.85 s elapsed, the factor is
        // 0.15 / 0.30 = 0.5.
        fade *= class_3532.method_15363((layer.duration - localSeconds) / 0.30F, 0.0F, 1.0F);
        // Same linear distance falloff as the flash, using the layer range with a floor of 1.
        if ("world".equals(layer.scope)) {
            double d = instance.point(layer).method_1022(camera);
            fade *= (float) class_3532.method_15350(1.0 - d / Math.max(1.0F, layer.range), 0.0, 1.0);
        }
        return fade;
    }

    /** ¿Hay algún tinte de mundo (capa behindVfx) activo? */
    public static boolean worldTintActive(float partialTick) {
        // Reports visibility only, whatever the layer type; a layer faded to zero alpha still
        // counts as active.
        if (!VfxSettings.overlays()) {
            return false;
        }
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                if (layer.behindVfx && instance.visible(layer, partialTick)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tinte de mundo (capas behindVfx): un quad a pantalla completa sobre el
     * target principal con el color de la capa más opaca.
     */
    static void tintWorld(class_243 camera, float partialTick) {
        if (!VfxSettings.overlays()) {
            return;
        }
        // Like the flash, only the most opaque behindVfx layer is used, and its sampled RGB
        // becomes the quad colour.
        float bestAlpha = 0.0F;
        float[] best = null;
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                if (!layer.behindVfx || !instance.visible(layer, partialTick)) {
                    continue;
                }
                Gradient gradient = layer.color == null ? Gradient.WHITE : layer.color;
                float[] frame = gradient.sample(instance.progress(layer, partialTick));
                // Uses the same fade and 0.85 ceiling as the GUI screen layers.
                float alpha = class_3532.method_15363(frame[3] * screenFade(instance, layer, partialTick, camera),
                        0.0F, 0.85F);
                if (alpha > bestAlpha) {
                    bestAlpha = alpha;
                    best = frame;
                }
            }
        }
        if (best == null || bestAlpha <= 0.01F) {
            return;
        }
        // When the shader lookup yields null, nothing is drawn and no GL state has been changed
        // yet.
        class_5944 shader = class_757.method_34540();
        if (shader == null) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // Vertices sit at the clip-space corners -1..1, so with the identity matrices below the
        // quad covers the whole viewport.
        class_287 builder = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        builder.method_22912(-1.0F, -1.0F, 0.0F).method_22915(best[0], best[1], best[2], bestAlpha);
        builder.method_22912(1.0F, -1.0F, 0.0F).method_22915(best[0], best[1], best[2], bestAlpha);
        builder.method_22912(1.0F, 1.0F, 0.0F).method_22915(best[0], best[1], best[2], bestAlpha);
        builder.method_22912(-1.0F, 1.0F, 0.0F).method_22915(best[0], best[1], best[2], bestAlpha);
        // Sin depth test ni escritura de alfa; el estado se restaura después del draw.
        int rootFramebuffer = GL11.glGetInteger(
                org.lwjgl.opengl.GL30C.GL_DRAW_FRAMEBUFFER_BINDING);
        // The finally block restores blend, masks, depth and the framebuffer even if the draw
        // throws; try-with-resources closes the mesh.
        try (class_9801 mesh = builder.method_60800()) {
            // Binding this target changes the draw framebuffer, which is why the previous binding
            // was read first and is rebound at the end.
            minecraft.method_1522().method_1235(false);
            com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
            com.mojang.blaze3d.systems.RenderSystem.depthMask(false);
            com.mojang.blaze3d.systems.RenderSystem.colorMask(true, true, true, false);
            com.mojang.blaze3d.systems.RenderSystem.enableBlend();
            com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
            // Resets the shader colour to white so the vertex colours reach the target unmodified.
            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            org.joml.Matrix4f identity = new org.joml.Matrix4f();
            // Identity for both matrices passes the clip-space positions through untouched.
            shader.method_60897(class_293.class_5596.field_27382, identity,
                    identity, minecraft.method_22683());
            shader.method_34586();
            class_286.method_43437(mesh);
        } finally {
            // Pairs with the shader call made before the draw.
            shader.method_34585();
            com.mojang.blaze3d.systems.RenderSystem.disableBlend();
            com.mojang.blaze3d.systems.RenderSystem.colorMask(true, true, true, true);
            com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
            // Depth test and depth mask are set back to enabled rather than to values saved
            // beforehand.
            com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
            // Restaurar el framebuffer de dibujo que había antes del tinte.
            GlStateManager._glBindFramebuffer(
                    org.lwjgl.opengl.GL30C.GL_DRAW_FRAMEBUFFER, rootFramebuffer);
        }
    }

    /** Cinemáticas: letterbox y un frame blanco, negro o invertido por corte. */
    private static void renderCinematics(class_332 graphics, float partialTick) {
        // Cinematics have their own toggle, which VfxSettings leaves off unless the config enables
        // it.
        if (!VfxSettings.cinematics() || VfxManager.instances().isEmpty()) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        // bars is the height of each bar as a fraction of the screen; the largest value among the
        // letterbox layers wins.
        float bars = 0.0F;
        String impact = null;
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                // Any cinematic layer that is not a letterbox is handled as a cut.
                if (!VfxInstance.isCinematic(layer) || !instance.visible(layer, partialTick)) {
                    continue;
                }
                if ("letterbox".equals(layer.type)) {
                    float localSeconds = instance.localSeconds(layer, partialTick);
                    float fade = 1.0F;
                    if (layer.fadeIn > 0.0F) {
                        fade = class_3532.method_15363(localSeconds / layer.fadeIn, 0.0F, 1.0F);
                    }
                    fade *= class_3532.method_15363((layer.duration - localSeconds) / 0.30F, 0.0F, 1.0F);
                    // Intensity is clamped to 0.04..0.25 before the fade: intensity 0.5 gives
                    // 0.25, so at height 1080 each bar is 270 px and together they cover half the
                    // screen.
                    bars = Math.max(bars, class_3532.method_15363(layer.intensity, 0.04F, 0.25F) * fade);
                    continue;
                }
                // Corte: el último visible decide el frame.
                if (flashEnabled && VfxSettings.flashes()
                        && !minecraft.field_1690.method_41784().method_41753()) {
                    impact = layer.mode;
                }
            }
        }
        // The cut frame is drawn first so the bars stay on top of it.
        if (impact != null) {
            if ("invert".equals(impact)) {
                invert(graphics, width, height);
            } else {
                // Any mode other than "invert" or "white" gives opaque black.
                graphics.method_25294(0, 0, width, height, "white".equals(impact) ? 0xFFFFFFFF : 0xFF000000);
            }
        }
        if (bars > 0.001F) {
            // Rounded to whole pixels; both bars use the same height.
            int barHeight = Math.round(height * bars);
            graphics.method_25294(0, 0, width, barHeight, 0xFF000000);
            graphics.method_25294(0, height - barHeight, width, height, 0xFF000000);
        }
    }

    /** Carteles: tamaños cacheados por path. */
    private static final Map<String, int[]> CARTEL_SIZE = new HashMap<>();

    /**
     * Each image is read once and cached under its resource string. A read failure caches {0, 0},
     * so a missing image is not retried every frame and renderCartel skips it.
     */
    private static int[] cartelSize(class_2960 rl) {
        return CARTEL_SIZE.computeIfAbsent(rl.toString(), key -> {
            // Both the stream and the decoded image are closed by try-with-resources once the two
            // dimensions are copied out; index 1 is treated as the image height when scaling.
            try (InputStream in = class_310.method_1551().method_1478().open(rl);
                 class_1011 img = class_1011.method_4309(in)) {
                return new int[]{img.method_4307(), img.method_4323()};
            } catch (Exception exception) {
                return new int[]{0, 0};
            }
        });
    }

    /**
     * Cartel (tipo {@code cartel}): imagen centrada en {@code pos}, escalada a
     * una fracción del alto de pantalla, con golpe por overshoot y temblor por
     * senos compuestos.
     */
    private static void renderCartel(class_332 graphics, VfxInstance instance, VfxLayer layer,
            float partialTick, class_243 camera) {
        // The image name comes from the layer, under the solvolia namespace and the vfx/cartel
        // texture folder.
        class_2960 rl = class_2960.method_60655(
                "solvolia", "textures/vfx/cartel/" + layer.image + ".png");
        int[] size = cartelSize(rl);
        // A zero width marks an image that failed to load.
        if (size[0] <= 0) {
            return;
        }
        float localSeconds = instance.localSeconds(layer, partialTick);
        float fade = 1.0F;
        if (layer.fadeIn > 0.0F) {
            fade = class_3532.method_15363(localSeconds / layer.fadeIn, 0.0F, 1.0F);
        }
        // Posters fade out over the last 0.20 s, shorter than the 0.30 s used for screen layers.
        fade *= class_3532.method_15363((layer.duration - localSeconds) / 0.20F, 0.0F, 1.0F);
        if ("world".equals(layer.scope)) {
            double d = instance.point(layer).method_1022(camera);
            fade *= (float) class_3532.method_15350(1.0 - d / Math.max(1.0F, layer.range), 0.0, 1.0);
        }
        Gradient gradient = layer.color == null ? Gradient.WHITE : layer.color;
        float[] frame = gradient.sample(instance.progress(layer, partialTick));
        // Posters may reach full opacity, unlike the 0.85 cap on screen layers.
        float alpha = class_3532.method_15363(frame[3] * fade, 0.0F, 1.0F);
        if (alpha < 0.01F) {
            return;
        }
        int width = graphics.method_51421();
        int height = graphics.method_51443();
        // Golpe: overshoot que se asienta en 0.12 s.
        float settle = class_3532.method_15363(1.0F - localSeconds / 0.12F, 0.0F, 1.0F);
        // Base scale makes the image alto × screen height tall. With alto 0.3, height 1000 and a
        // 500 px image it is 0.6; with golpe 1.5 that is 0.9 at 0 s, 0.675 at 0.06 s and 0.6 from
        // 0.12 s on.
        float scale = layer.alto * height / (float) size[1]
                * (1.0F + (layer.golpe - 1.0F) * settle * settle);
        float x0 = 0.0F;
        float y0 = 0.0F;
        if (layer.tiembla > 0.0F) {
            // Offsets are in pixels; the weights 0.6 + 0.4 keep each axis within tiembla × height,
            // so tiembla 0.01 on a 1000 px screen moves up to 10 px.
            float jt = localSeconds * 20.0F;
            x0 = (class_3532.method_15374(jt * 2.3F) * 0.6F + class_3532.method_15374(jt * 5.1F + 1.0F) * 0.4F)
                    * layer.tiembla * height;
            y0 = (class_3532.method_15374(jt * 2.9F + 0.5F) * 0.6F + class_3532.method_15374(jt * 4.3F + 2.0F) * 0.4F)
                    * layer.tiembla * height;
        }
        // Flushing before changing the shader colour keeps pending GUI draws from being tinted;
        // the second flush draws this image before the colour is reset.
        graphics.method_51452();
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        // The shader colour multiplies the texture, applying the gradient tint and the faded
        // alpha.
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(frame[0], frame[1], frame[2], alpha);
        graphics.method_51448().method_22903();
        // Translates to pos as fractions of the screen plus jitter, then scales; the image is
        // drawn at minus half its size, so it stays centred on that point.
        graphics.method_51448().method_46416(layer.pos[0] * width + x0, layer.pos[1] * height + y0, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_25291(
                rl,
                -size[0] / 2, -size[1] / 2, 0, 0.0F, 0.0F,
                size[0], size[1], size[0], size[1]);
        graphics.method_51448().method_22909();
        graphics.method_51452();
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Resetting colour and blend stops later GUI draws from inheriting the tint.
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    /**
     * Inversión de color de pantalla entera (corte {@code invert}): blend en
     * {@code ONE_MINUS_DST_COLOR}/{@code ZERO} con un quad blanco al 100 %
     * deja cada píxel en {@code c→1-c}.
     */
    private static void invert(class_332 graphics, int width, int height) {
        // Vaciar lo pendiente del GUI antes de dibujar el quad directamente.
        graphics.method_51452();
        // The current GUI pose transforms the quad, so it follows any active matrix stack
        // transform.
        Matrix4f pose = graphics.method_51448().method_23760().method_23761();
        class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        builder.method_22918(pose, 0.0F, height, 0.0F).method_22915(1.0F, 1.0F, 1.0F, 1.0F);
        builder.method_22918(pose, width, height, 0.0F).method_22915(1.0F, 1.0F, 1.0F, 1.0F);
        builder.method_22918(pose, width, 0.0F, 0.0F).method_22915(1.0F, 1.0F, 1.0F, 1.0F);
        builder.method_22918(pose, 0.0F, 0.0F, 0.0F).method_22915(1.0F, 1.0F, 1.0F, 1.0F);
        // The null check skips the draw when the builder returns no mesh.
        class_9801 mesh = builder.method_60794();
        if (mesh == null) {
            return;
        }
        RenderSystem.enableBlend();
        // The colour result is source × (1 - destination) plus zero, with a white source, so a
        // channel at 0.2 becomes 0.8; ONE/ZERO writes the source alpha of 1.
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.ONE_MINUS_DST_COLOR, GlStateManager.class_4534.ZERO,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        RenderSystem.setShader(class_757::method_34540);
        class_286.method_43433(mesh);
        // Restores the default blend so later GUI draws are unaffected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Temblor de cámara: {@code [yaw, pitch]} en grados.
     */
    public static float[] shakeAngles(float partialTick) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null || minecraft.field_1773 == null
                || VfxManager.instances().isEmpty() || !VfxSettings.shake()) {
            // A fresh zero pair is returned, so callers can always read two elements.
            return new float[]{0.0F, 0.0F};
        }
        class_243 camera = minecraft.field_1773.method_19418().method_19326();

        float amp = 0.0F;
        for (VfxInstance instance : VfxManager.instances()) {
            for (VfxLayer layer : instance.stage.layers) {
                if (!"shake".equals(layer.type) || !instance.visible(layer, partialTick)) {
                    continue;
                }
                float localSeconds = instance.localSeconds(layer, partialTick);
                float t = instance.progress(layer, partialTick);
                // Ramps in over the first 0.05 s and fades over the last 30 % of progress: at t =
                // 0.85 the second factor is 0.15 / 0.30 = 0.5.
                float envelope = Math.min(1.0F, localSeconds / 0.05F)
                        * Math.min(1.0F, (1.0F - t) / 0.30F);
                // Con falloff "linear", la distancia atenúa hasta el radio.
                float falloff = 1.0F;
                if ("linear".equals(layer.falloff)) {
                    double d = instance.point(layer).method_1022(camera);
                    // Only "linear" falloff scales by distance; any other value keeps the full
                    // amplitude at any range.
                    falloff = (float) class_3532.method_15350(1.0 - d / Math.max(1.0F, layer.radius), 0.0, 1.0);
                }
                // Amplitudes from overlapping shakes add up here, unlike flashes, which take the
                // maximum.
                amp += layer.amplitude * class_3532.method_15363(envelope, 0.0F, 1.0F) * falloff;
            }
        }
        if (amp <= 0.0005F) {
            return new float[]{0.0F, 0.0F};
        }
        // Las amplitudes se suman; el total se limita a 1 y se escala por la opción de efectos de pantalla.
        float intensity = ((Double) minecraft.field_1690.method_42453().method_41753()).floatValue();
        // Example: summed amp 1.4 is limited to 1, and with the option at 0.5 the peak is 4
        // degrees.
        float maxDegrees = Math.min(1.0F, amp) * SHAKE_DEGREES * intensity;
        // Ruido de senos compuestos: dos frecuencias por eje.
        float sceneTicks = (minecraft.field_1687.method_8510() % 24000L + partialTick) / 20.0F;
        // The weights 0.6 and 0.4 add to 1, so yaw and pitch never exceed maxDegrees in magnitude.
        float yaw = (class_3532.method_15374(sceneTicks * 47.0F) * 0.6F
                + class_3532.method_15374(sceneTicks * 83.0F + 1.3F) * 0.4F) * maxDegrees;
        float pitch = (class_3532.method_15374(sceneTicks * 53.0F + 0.7F) * 0.6F
                + class_3532.method_15374(sceneTicks * 71.0F + 2.1F) * 0.4F) * maxDegrees;
        return new float[]{yaw, pitch};
    }
}
