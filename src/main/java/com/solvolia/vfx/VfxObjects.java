package com.solvolia.vfx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import org.joml.Matrix3f;
import org.joml.Quaternionf;

/**
 * Objetos 3D y textos flotantes de los efectos: la capa "object" renderiza un
 * item o un bloque EN EL MUNDO alrededor de la entidad, y la capa "text"
 * dibuja una frase mirando a la camara.
 *
 * Por fotograma un objeto controla:
 *   - posicion: ancla (inst.point) + y + caida (drop) + reparto en anillo
 *     (count/radius/orbit).
 *   - direccion: yaw (spin/angle) y tilt, o mirando a un punto (aimed).
 *   - tamaño: size interpolado por el progreso y encogido al final.
 * Los items y bloques resueltos se guardan en cache por id.
 */
public final class VfxObjects {

    /** id del item tal y como viene en el vfx.json -> stack (vacio si no existe). */
    private static final Map<String, class_1799> ITEMS = new HashMap<>();
    /** id del bloque tal y como viene en el vfx.json -> estado. */
    private static final Map<String, class_2680> BLOCKS = new HashMap<>();

    private VfxObjects() {}

    /**
     * Draws every visible "object" and "text" layer of all instances into the shared buffer, then
     * flushes it once, and only if some layer drew.
     */
    static void render(class_4184 camera, float pt) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        class_243 cam = camera.method_19326();
        class_4597.class_4598 buf = mc.method_22940().method_23000();
        boolean drew = false;
        // Objetos Y textos flotantes.
        for (VfxInstance inst : VfxManager.instances()) {
            for (VfxLayer layer : inst.stage.layers) {
                boolean obj = "object".equals(layer.type);
                if (!obj && !"text".equals(layer.type)) continue;
                if (!inst.visible(layer, pt)) continue;
                // Non-short-circuit |=, so every layer still renders after one has already set
                // drew.
                drew |= obj
                        ? renderObject(mc, buf, inst, layer, cam, pt)
                        : renderText(mc, buf, camera, inst, layer, cam, pt);
            }
        }
        if (drew) buf.method_22993();
    }

    /**
     * Returns false when nothing was drawn: scale at or below 0.01, or neither a usable item nor a
     * block.
     */
    private static boolean renderObject(class_310 mc, class_4597 buf, VfxInstance inst,
                                       VfxLayer layer, class_243 cam, float pt) {
        float t = inst.localSeconds(layer, pt);
        float p = inst.progress(layer, pt);
        // Tamaño segun el progreso, encogido en los ultimos 0.15 s.
        float fadeOut = class_3532.method_15363((layer.duration - t) / 0.15f, 0f, 1f);
        // With size [1, 2] at progress 0.5 the base scale is 1.5; 0.075 s before the end the fade
        // ratio halves it to 0.75.
        float scale = class_3532.method_16439(p, layer.size[0], layer.size[1]) * fadeOut;
        if (scale <= 0.01f) return false;

        // Item O bloque (el bloque manda si vienen los dos).
        class_1799 stack = layer.item.isEmpty() ? null
                : ITEMS.computeIfAbsent(layer.item, VfxObjects::item);
        // block() returns null for unknown ids and computeIfAbsent stores no null, so those ids
        // are resolved again on every frame.
        class_2680 state = layer.block.isEmpty() ? null
                : BLOCKS.computeIfAbsent(layer.block, VfxObjects::block);
        if ((stack == null || stack.method_7960()) && state == null) return false;

        // El objeto arranca `drop` de altura arriba y cae al sitio en `grow`
        // segundos (0.3 s si no se indica).
        float dropT = class_3532.method_15363(t / Math.max(0.05f,
                layer.grow > 0 ? layer.grow : 0.3f), 0f, 1f);
        float fall = layer.drop > 0 ? layer.drop * (1f - ease(dropT)) : 0f;
        // Both branches give degrees; 57.295776 converts spin and orbit from radians per second.
        float yaw = layer.angle != null ? layer.angle.sample(p)
                : t * layer.spin * 57.295776f;
        float orbit = t * layer.orbit * 57.295776f;

        class_243 anchor = inst.point(layer).method_1031(0, layer.y + fall, 0);
        // aimed: el objeto MIRA a su destino.
        class_243 aim = layer.aimed ? aimPoint(inst, layer) : null;
        int count = Math.max(1, layer.count);
        for (int i = 0; i < count; i++) {
            // Posicion en anillo cada 360/count grados (count=1 queda centrado).
            float phase = (count == 1 ? 0f : 360f * i / count) + orbit;
            double ox = 0, oz = 0;
            // A single copy stays on the anchor whatever the radius.
            if (count > 1) {
                ox = class_3532.method_15362(phase * 0.017453292f) * layer.radius;
                oz = class_3532.method_15374(phase * 0.017453292f) * layer.radius;
            }
            class_243 world = anchor.method_1031(ox, 0, oz);

            class_4587 pose = new class_4587();
            // trasladar relativo a la camara.
            pose.method_22904(world.field_1352 - cam.field_1352,
                    world.field_1351 - cam.field_1351,
                    world.field_1350 - cam.field_1350);
            if (aim != null) {
                class_243 dir = aim.method_1020(world);
                // A copy sitting on its aim point gets no rotation, because a zero direction
                // cannot be normalized.
                if (dir.method_1027() > 1e-6) {
                    pose.method_22907(bladeAim(dir.method_1029()));
                }
            } else {
                pose.method_22907(class_7833.field_40716.rotationDegrees(-(yaw + phase)));
                pose.method_22907(class_7833.field_40718.rotationDegrees(layer.tilt));
            }
            // Scaling comes before the block offset, so the -0.5 shift is in model units and
            // centres the block at any size.
            pose.method_22905(scale, scale, scale);
            if (state != null) {
                // bloque completo: esquina al origen, centrado en XZ.
                pose.method_22904(-0.5, 0, -0.5);
                mc.method_1541().method_3353(state, pose, buf, 0xF000F0,
                        class_4608.field_21444);
            } else {
                mc.method_1480().method_23178(stack, class_811.field_4319,
                        0xF000F0, class_4608.field_21444, pose, buf, mc.field_1687, 0);
            }
        }
        return true;
    }

    /** El punto al que un objeto aimed MIRA: adelante, arriba, el propio
     *  origen o, por defecto, el objetivo. */
    private static class_243 aimPoint(VfxInstance inst, VfxLayer layer) {
        // forward: 6 blocks ahead along the horizontal look, 1.2 up. A straight vertical look
        // falls back to +Z.
        if ("forward".equals(layer.to)) {
            class_243 fwd = new class_243(inst.look.field_1352, 0, inst.look.field_1350);
            if (fwd.method_1027() < 1e-6) fwd = new class_243(0, 0, 1);
            return inst.origin.method_1019(fwd.method_1029().method_1021(6)).method_1031(0, 1.2, 0);
        }
        if ("up".equals(layer.to)) return inst.origin.method_1031(0, 8, 0);
        if ("self".equals(layer.to)) return inst.origin.method_1031(0, 1, 0);
        // Any other value, including empty, aims at the target.
        return inst.target().method_1031(0, 1, 0);
    }

    /** Orientacion de un arma apuntando a dir: el modelo trae la hoja en
     *  (-√0.5,√0.5,0) y la normal del filo en +Z. Se arma una base ortonormal
     *  sobre dir (con el "arriba" proyectado al plano perpendicular, o Z si dir
     *  es casi vertical) y se compone con la inversa de la base del modelo. */
    private static Quaternionf bladeAim(class_243 dir) {
        class_243 blade = new class_243(-Math.sqrt(0.5), Math.sqrt(0.5), 0);
        class_243 normal = new class_243(0, 0, 1);
        class_243 side = blade.method_1036(normal);
        class_243 up = new class_243(0, 1, 0);
        // Removing up's component along dir leaves a vector perpendicular to dir. It is near zero
        // when dir is almost vertical.
        class_243 right = up.method_1020(dir.method_1021(up.method_1026(dir)));
        if (right.method_1027() < 1e-6) {          // mirando casi recto arriba/abajo
            class_243 zz = new class_243(0, 0, 1);
            right = zz.method_1020(dir.method_1021(zz.method_1026(dir)));
        }
        right = right.method_1029();
        // dir × right completes an orthonormal basis with dir and right.
        class_243 upv = dir.method_1036(right);
        Matrix3f dest = new Matrix3f(
                (float) dir.field_1352, (float) right.field_1352, (float) upv.field_1352,
                (float) dir.field_1351, (float) right.field_1351, (float) upv.field_1351,
                (float) dir.field_1350, (float) right.field_1350, (float) upv.field_1350);
        Matrix3f away = new Matrix3f(
                (float) blade.field_1352, (float) normal.field_1352, (float) side.field_1352,
                (float) blade.field_1351, (float) normal.field_1351, (float) side.field_1351,
                (float) blade.field_1350, (float) normal.field_1350, (float) side.field_1350);
        // The constructor is column-major, so each basis is filled in as rows; both are
        // orthonormal, so away already holds the inverse of the model basis and dest is transposed.
        return new Quaternionf().setFromUnnormalized(
                dest.transpose().mul(away));
    }

    /** Texto flotante: dibuja una frase en el mundo en vez de un item,
     *  mirando SIEMPRE a la camara (billboard). */
    private static boolean renderText(class_310 mc, class_4597 buf,
                                      class_4184 camera, VfxInstance inst, VfxLayer layer,
                                      class_243 cam, float pt) {
        float t = inst.localSeconds(layer, pt);
        float p = inst.progress(layer, pt);
        float[] col = (layer.color != null ? layer.color : Gradient.WHITE).sample(p);
        // Aparecer por fadeIn y desaparecer en los ultimos 0.2 s.
        float alpha = col[3] * class_3532.method_15363(layer.fadeIn > 0 ? t / layer.fadeIn : 1f, 0f, 1f)
                * class_3532.method_15363((layer.duration - t) / 0.2f, 0f, 1f);
        // Nearly transparent text is skipped and not counted as drawn.
        if (alpha <= 0.02f) return false;
        // el texto sale del lang por KEY; el `text` crudo es el fallback.
        class_2561 txt;
        // textKey wins over text; with neither set nothing is drawn.
        if (!layer.textKey.isEmpty()) {
            txt = class_2561.method_43471(layer.textKey);
        } else if (!layer.text.isEmpty()) {
            txt = class_2561.method_43470(layer.text);
        } else {
            return false;
        }
        class_327 font = mc.field_1772;
        float ez = ease(p);
        // 0.025 per font unit: size 1 makes 40 font units span one block.
        float scale = class_3532.method_16439(ez, layer.size[0], layer.size[1]) * 0.025f;
        class_243 world = inst.point(layer).method_1031(0, layer.y + layer.rise * p, 0);
        class_243 rel = world.method_1020(cam);
        class_4587 pose = new class_4587();
        pose.method_22904(rel.field_1352, rel.field_1351, rel.field_1350);
        // billboard hacia la camara.
        pose.method_22907(camera.method_23767());
        pose.method_22905(scale, -scale, scale); // -Y porque la fuente pinta hacia abajo
        // Colour channels are packed as sampled, so they must already lie within 0..1 or they
        // spill into the next byte. Alpha 0.5 packs to 127.
        int argb = ((int) (class_3532.method_15363(alpha, 0f, 1f) * 255f) << 24)
                | ((int) (col[0] * 255f) << 16) | ((int) (col[1] * 255f) << 8) | (int) (col[2] * 255f);
        float w = -font.method_27525(txt) / 2f; // centrado en el ancla
        font.method_30882(txt, w, 0f, argb, true, pose.method_23760().method_23761(),
                buf, class_327.class_6415.field_33993, 0, 0xF000F0);
        return true;
    }

    /**
     * Quadratic ease-out: ease(0) = 0, ease(0.5) = 0.75, ease(1) = 1.
     */
    private static float ease(float x) { return 1f - (1f - x) * (1f - x); }

    private static class_1799 item(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null) return class_1799.field_8037;
        class_1792 it = class_7923.field_41178.method_10223(key);
        // A lookup that yields class_1802.field_8162 counts as not found.
        return it == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(it);
    }

    private static class_2680 block(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null) return null; // id invalido => sin bloque
        class_2248 bl = class_7923.field_41175.method_10223(key);
        return bl == class_2246.field_10124 ? null : bl.method_9564();
    }
}
