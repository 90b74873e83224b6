/*
 * Draws far-away sky content for live VFX instances: flat textured quads for "decal" layers on the
 * "sky" plane, and rendered copies of an instance's anchor entity for sky "clone" layers. Each
 * decal or figure fixes its direction, relative to the camera's horizontal heading, the first time
 * it is drawn, and that direction is cached per instance and layer. It is then placed along that
 * direction at skyDistance, capped at 60 % of the far plane, and scaled by the ratio to its
 * original offset length so its apparent size holds. tick prunes dead instances and ages the
 * figures. After figures are drawn, the depth buffer is cleared.
 */
package com.solvolia.vfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;
import net.minecraft.class_758;
import net.minecraft.class_897;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Capa de cielo: pinta decals y clones-modelo lejanos, a {skyDistance} del
 * jugador (acotado al plano lejano), y si dibujó figurantes limpia después
 * la profundidad. Los figurantes se sincronizan con las instancias vivas.
 */
public final class VfxSky {

    /**
     * A cached clone: a new entity of the anchor's type, its unit direction at creation, a fixed
     * yaw, and the original offset length used for rescaling.
     */
    private record Figure(class_1297 dummy, class_243 direction, float yaw, float offsetDistance) {}

    /**
     * Shared empty fallback for lookups. Nothing is ever written into it.
     */
    private static final Map<VfxLayer, Figure> NONE = Map.of();
    /**
     * Identity maps match instances and layers by reference, not by equals.
     */
    private static final Map<VfxInstance, Map<VfxLayer, Figure>> FIGURES = new IdentityHashMap<>();
    /** Dirección y distancia fijas por capa: {dx,dy,dz,distancia} al crearse. */
    private static final Map<VfxInstance, Map<VfxLayer, double[]>> DECALS = new IdentityHashMap<>();
    private static boolean failed = false;

    private VfxSky() {}

    static void tick() {
        // With nothing cached there is nothing to prune or age.
        if (FIGURES.isEmpty() && DECALS.isEmpty()) return;
        List<VfxInstance> alive = VfxManager.instances();
        // Entries are dropped for any instance no longer in the live list.
        FIGURES.keySet().removeIf(k -> !alive.contains(k));
        DECALS.keySet().removeIf(k -> !alive.contains(k));
        // los figurantes avanzan su propio reloj de animación
        for (Map<VfxLayer, Figure> figures : FIGURES.values()) {
            // The age counter is advanced by hand once per tick so the figures' animations keep
            // moving.
            for (Figure figure : figures.values()) figure.dummy.field_6012++;
        }
    }

    static void clear() {
        FIGURES.clear();
        DECALS.clear();
    }

    /**
     * @param modelView matriz de cámara con la que se pinta el cielo
     * @param projection del frame (no se usa aquí)
     */
    public static void render(Matrix4f modelView, Matrix4f projection, class_4184 camera, float partialTick) {
        // After one runtime failure the whole sky layer stays off, because failed is never reset.
        if (failed) return;
        List<VfxInstance> instances = VfxManager.instances();
        if (instances.isEmpty()) return;
        try {
            renderNow(modelView, camera, partialTick, instances);
        } catch (RuntimeException exception) {
            failed = true;
            LoggerFactory.getLogger("solvolia-vfx")
                    .error("[vfx] la capa de cielo falló y se desactiva", exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static void renderNow(Matrix4f modelView, class_4184 camera, float partialTick,
                                  List<VfxInstance> instances) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) return;
        class_4597.class_4598 buffers = minecraft.method_22940().method_23000();
        // Placements are capped at 60 % of this far-plane distance.
        float far = minecraft.field_1773.method_32796();
        boolean drew = false;

        // se pinta con la ModelView recibida
        Matrix4fStack view = RenderSystem.getModelViewStack();
        // The model-view stack is replaced by the given matrix for this draw and restored in the
        // finally block, so an exception cannot leave it changed.
        view.pushMatrix();
        view.identity();
        view.mul(modelView);
        RenderSystem.applyModelViewMatrix();
        class_758.method_23792();
        try {
            // 1) decals del cielo
            for (VfxInstance instance : instances) {
                for (VfxLayer layer : instance.stage.layers) {
                    if (!"decal".equals(layer.type) || !"sky".equals(layer.plane)) continue;
                    if (!instance.visible(layer, partialTick)) continue;
                    drawDecal(instance, layer, camera, partialTick, far);
                }
            }
            // 2) figurantes
            for (VfxInstance instance : instances) {
                for (VfxLayer layer : instance.stage.layers) {
                    if (!"clone".equals(layer.type) || !layer.sky) continue;
                    if (!instance.visible(layer, partialTick)) continue;
                    float progress = instance.progress(layer, partialTick);
                    float[] color = (layer.color != null ? layer.color : Gradient.WHITE)
                            .sample(progress);
                    // Clones with alpha at or below 0.02 are skipped before any figure is created.
                    if (color[3] <= 0.02f) continue;
                    // Null when the instance has no anchor entity or no copy could be made. Since
                    // nothing is cached in that case, creation is attempted again on the next
                    // frame.
                    Figure figure = figure(instance, layer, minecraft, camera);
                    if (figure == null) continue;

                    // Example: skyDistance 300 with far 256 gives min(300, 153.6) = 153.6. With an
                    // original offset of 10 the ratio is 15.36, which scales both size and rise.
                    float distance = Math.min(layer.skyDistance, far * 0.6f);
                    float ratio = distance / Math.max(1f, figure.offsetDistance);
                    float scale = layer.scale * ratio;
                    // hundido en los extremos: emerge en el primer 20 % y se
                    // vuelve a hundir en el último
                    float sink = layer.rise * ratio
                            * (1f - class_3532.method_15363(Math.min(progress, 1f - progress) / 0.2f, 0f, 1f));
                    // sink is at its full value, rise * ratio, at progress 0 and 1, and zero from
                    // 0.2 to 0.8; at progress 0.1 it is half that. It lowers the figure along
                    // world y.
                    class_243 at = figure.direction.method_1021(distance).method_1031(0, -sink, 0);
                    // begin is called for each figure, while end is called once in the finally
                    // block after all of them.
                    VfxClones.begin(color, layer);
                    class_4587 pose = new class_4587();
                    pose.method_22904(at.field_1352, at.field_1351, at.field_1350);
                    pose.method_22905(scale, scale, scale);
                    class_897<class_1297> renderer =
                            (class_897<class_1297>) minecraft.method_1561().method_3953(figure.dummy);
                    // A fixed full-bright packed light value is used, so sky figures ignore world
                    // lighting.
                    renderer.method_3936(figure.dummy, figure.yaw, partialTick, pose, buffers, 0x00F000F0);
                    drew = true;
                }
            }
        } finally {
            VfxClones.end();
            // Figures are buffered, so they are flushed before the depth clear. Without the clear,
            // their scaled sky-distance depth would still be in the depth buffer after this pass.
            if (drew) {
                buffers.method_22993();
                RenderSystem.depthMask(true);
                // 256 = bit del buffer de profundidad
                RenderSystem.clear(256, class_310.field_1703);
            }
            view.popMatrix();
            RenderSystem.applyModelViewMatrix();
        }
    }

    private static void drawDecal(VfxInstance instance, VfxLayer layer, class_4184 camera,
                                  float partialTick, float far) {
        float local = instance.localSeconds(layer, partialTick);
        float progress = instance.progress(layer, partialTick);
        float fade = layer.fadeIn > 0f ? class_3532.method_15363(local / layer.fadeIn, 0f, 1f) : 1f;
        // Decals fade out over the last 0.15 s. With duration 3 and local 2.94 the factor is
        // 0.06/0.15 = 0.4.
        fade *= class_3532.method_15363((layer.duration - local) / 0.15f, 0f, 1f);
        float[] color = (layer.color != null ? layer.color : Gradient.WHITE).sample(progress);
        float alpha = color[3] * fade;
        if (alpha <= 0.004f) return;

        // dirección y distancia fijadas la primera vez que se pinta
        double[] fixed = DECALS.computeIfAbsent(instance, instance1 -> new IdentityHashMap<>())
                .computeIfAbsent(layer, layer1 -> {
                    class_243 offset = skyOffset(layer1, camera);
                    double length = offset.method_1033();
                    // A near-zero offset has no direction, so a fixed forward-and-up world
                    // direction is used. The stored length is floored at 1 for the size ratio.
                    class_243 dir = length < 0.001 ? new class_243(0, 0.5, 1).method_1029()
                            : offset.method_1021(1.0 / length);
                    return new double[]{dir.field_1352, dir.field_1351, dir.field_1350, Math.max(1, length)};
                });
        class_243 dir = new class_243(fixed[0], fixed[1], fixed[2]);
        float distance = Math.min(layer.skyDistance, far * 0.6f);
        // Keeps apparent size constant: radius 2 set at length 10 and drawn at distance 150 gives
        // a half size of 30.
        float half = layer.radius * distance / (float) fixed[3];
        class_243 centre = dir.method_1021(distance);

        // base local: forward horizontal hacia el decal, up inclinado por tilt
        class_243 forward = new class_243(dir.field_1352, 0, dir.field_1350);
        // A decal straight above or below has no horizontal heading, so +z is used instead of
        // normalising a zero vector.
        forward = forward.method_1027() < 1.0e-6 ? new class_243(0, 0, 1) : forward.method_1029();
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
        float tilt = layer.tilt * 0.017453292f;
        // up leans from vertical toward forward by tilt degrees, converted to radians; at 90 it
        // lies flat along forward.
        class_243 up = new class_243(0, class_3532.method_15362(tilt), 0)
                .method_1019(forward.method_1021(class_3532.method_15374(tilt)));
        // An angle curve, in degrees over progress, overrides spin, which is applied as radians
        // per second of local time.
        float angle = layer.angle != null
                ? layer.angle.sample(progress) * 0.017453292f
                : local * layer.spin;
        float cos = class_3532.method_15362(angle);
        float sin = class_3532.method_15374(angle);
        // r and u are the quad's half-axes: the right/up basis rotated by angle and scaled to half
        // size.
        class_243 r = right.method_1021(cos).method_1019(up.method_1021(-sin)).method_1021(half);
        class_243 u = right.method_1021(sin).method_1019(up.method_1021(cos)).method_1021(half);

        int frames = Math.max(1, layer.frames);
        int frame = layer.frameAt(local);
        // All frames share one texture laid side by side, so frame 2 of 4 samples u from 0.5 to
        // 0.75.
        float u0 = (float) frame / frames;
        float u1 = (frame + 1f) / frames;

        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0,
                class_2960.method_60655("solvolia",
                        "textures/vfx/" + layer.texture + ".png"));
        RenderSystem.enableBlend();
        // Additive layers use SRC_ALPHA, ONE so they only brighten what is behind them.
        if (layer.additive) RenderSystem.blendFunc(
                GlStateManager.class_4535.SRC_ALPHA,
                GlStateManager.class_4534.ONE);
        else RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        // Depth writes and depth testing are off so the quad draws over whatever is there without
        // touching depth. The state is restored right after the draw.
        RenderSystem.disableDepthTest();
        class_287 builder = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        // Corners go top-left, bottom-left, bottom-right, top-right, with v = 0 at the top.
        vertex(builder, centre.method_1020(r).method_1019(u), u0, 0f, color, alpha);
        vertex(builder, centre.method_1020(r).method_1020(u), u0, 1f, color, alpha);
        vertex(builder, centre.method_1019(r).method_1020(u), u1, 1f, color, alpha);
        vertex(builder, centre.method_1019(r).method_1019(u), u1, 0f, color, alpha);
        class_286.method_43433(builder.method_60800());
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void vertex(class_287 builder, class_243 at, float u, float v, float[] color, float alpha) {
        builder.method_22912((float) at.field_1352, (float) at.field_1351, (float) at.field_1350)
                .method_22913(u, v).method_22915(color[0], color[1], color[2], alpha);
    }

    @Nullable
    private static Figure figure(VfxInstance instance, VfxLayer layer, class_310 minecraft, class_4184 camera) {
        // Reads through the shared empty map; a figure is stored only after creation succeeds.
        Map<VfxLayer, Figure> figures = FIGURES.getOrDefault(instance, NONE);
        Figure figure = figures.get(layer);
        if (figure != null) return figure;

        class_1297 source = instance.anchorEntity;
        if (source == null) return null;
        // A new entity of the anchor's type is created in the client world. Apart from the
        // orientation set below and the animation trigger, nothing is copied from the anchor.
        class_1297 dummy = source.method_5864().method_5883(minecraft.field_1687);
        if (dummy == null) return null;
        class_243 offset = skyOffset(layer, camera);
        double length = offset.method_1033();
        class_243 direction = length < 0.001 ? new class_243(0, 0.3, 1).method_1029()
                : offset.method_1021(1.0 / length);
        // Yaw in degrees is atan2(x, -z) of the direction (57.295776 converts radians to degrees),
        // which turns the figure back toward the viewer.
        float yaw = (float) (class_3532.method_15349(direction.field_1352, -direction.field_1350) * 57.295776f);
        dummy.method_36456(yaw);
        // The previous yaw is set too, so nothing is interpolated between frames.
        dummy.field_5982 = yaw;
        if (dummy instanceof class_1309 living) {
            // cuerpo y cabeza fijos al mismo yaw, sin interpolación
            living.field_6283 = yaw;
            living.field_6220 = yaw;
            living.field_6241 = yaw;
            living.field_6259 = yaw;
        }
        // dispara la animación de ataque del figurante
        if (dummy instanceof GeoEntity target) target.triggerAnim("attack_controller", "lilith");
        // offsetDistance is floored at 1, matching the Math.max(1f, ...) guard used when
        // rescaling.
        figure = new Figure(dummy, direction, yaw, (float) Math.max(1.0, length));
        FIGURES.computeIfAbsent(instance, instance1 -> new IdentityHashMap<>()).put(layer, figure);
        return figure;
    }

    /** Offset de la capa en la base horizontal de la cámara (y hacia arriba). */
    private static class_243 skyOffset(VfxLayer layer, class_4184 camera) {
        // Flattens the camera look vector into a horizontal basis: layer.offset x is sideways, y
        // is world up and z is ahead. Looking straight up or down falls back to +z.
        class_243 forward = new class_243(camera.method_19335());
        forward = new class_243(forward.field_1352, 0, forward.field_1350);
        forward = forward.method_1027() < 1.0e-6 ? new class_243(0, 0, 1) : forward.method_1029();
        // right is forward turned a quarter turn about y, so forward (0,0,1) gives right (-1,0,0).
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
        class_243 offset = right.method_1021(layer.offset.field_1352)
                .method_1031(0, layer.offset.field_1351, 0)
                .method_1019(forward.method_1021(layer.offset.field_1350));
        return offset;
    }
}
