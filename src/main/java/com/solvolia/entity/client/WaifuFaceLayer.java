package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.RonovaBossEntity;
import com.solvolia.vfx.VfxClones;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Expresiones faciales: sobrepone texturas
 * {@code textures/entity/face/<set>/<expr>.png} sobre el modelo y dibuja,
 * sobre el hueso {@code head}, el borde de la expresión y un emoji de burbuja.
 */
public class WaifuFaceLayer<T extends class_1297 & GeoAnimatable> extends GeoRenderLayer<T> {

    /** Expresiones conocidas. */
    public static final String[] EXPRESSIONS = {
            "mirar_izq", "mirar_der", "cerrados", "feliz", "feliz_boca", "muy_feliz", "guino", "brillo",
            "llorar", "furiosa", "disgusto", "sonrojada", "mareada", "ko", "enamorada",
            "dormida", "dormida2", "sonrojada2"
    };

    /** Expresiones forzadas (entity id → expresión). */
    private static final Map<Integer, String> FORCED = new HashMap<>();
    /** Emojis forzados (entity id → nombre). */
    private static final Map<Integer, String> FORCED_EMOJI = new HashMap<>();

    /** Mapa expresión → emoji de burbuja por defecto. */
    private static final Map<String, String> EMOJI_OF = Map.of(
            "furiosa", "enfado",       "dormida", "zzz",         "dormida2", "zzz",
            "enamorada", "corazon",    "mareada", "espiral",     "ko", "espiral",
            "disgusto", "puntos",      "brillo", "estrella");

    /** Emojis de burbuja conocidos. */
    public static final String[] EMOJIS = {
            "enfado", "interrogacion", "gota", "depresion", "zzz", "corazon", "estrella",
            "exclamacion", "nota", "espiral", "puntos"
    };

    /** Ticks que dura cada fotograma de una cara o un emoji animados. */
    private static final int FRAME_TICKS = 5;

    /** Fuerza la expresión de una entidad; null o "auto" vuelve a la elección automática. */
    public static void force(int entityId, String expression) {
        // Any other string is stored as is and is not checked against EXPRESSIONS. A missing
        // texture then simply draws nothing.
        if (expression == null || "auto".equals(expression)) FORCED.remove(entityId);
        else FORCED.put(entityId, expression);
    }

    /** Fuerza el emoji de burbuja de una entidad; null o "auto" vuelve a la elección automática. */
    public static void forceEmoji(int entityId, String emoji) {
        // Any other name is stored without checking it against EMOJIS.
        if (emoji == null || "auto".equals(emoji)) FORCED_EMOJI.remove(entityId);
        else FORCED_EMOJI.put(entityId, emoji);
    }

    public WaifuFaceLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * These caches are shared. Face keys look like "slug/expr" and emoji keys like "_emoji/name".
     * A missing texture is cached as false too, so a file added later is only seen after
     * clearCache.
     */
    private static final Map<String, Boolean> PRESENT = new HashMap<>();
    private static final Map<String, class_2960> TEXTURES = new HashMap<>();

    /** ¿Existe la textura {@code <waifuId>/<expression>.png}? (cacheado). */
    public static boolean has(String waifuId, String expression) {
        return texture(waifuId, expression) != null;
    }

    /**
     * Returns null when the PNG is absent. The resource manager is asked only once per key.
     */
    private static class_2960 texture(String slug, String expr) {
        String key = slug + "/" + expr;
        Boolean present = PRESENT.get(key);
        if (present == null) {
            class_2960 rl = class_2960.method_60655(
                    "solvolia", "textures/entity/face/" + key + ".png");
            present = class_310.method_1551().method_1478().method_14486(rl).isPresent();
            PRESENT.put(key, present);
            TEXTURES.put(key, rl);
        }
        return present ? TEXTURES.get(key) : null;
    }

    /**
     * Forgets every probe and frame count, so all textures are checked again on next use.
     * EMOJI_TEX is not cleared here, but its entries are rewritten because the "_emoji/" keys
     * leave PRESENT.
     */
    public static void clearCache() {
        PRESENT.clear();
        TEXTURES.clear();
        EMOJI_FRAMES.clear();
        FACE_FRAMES.clear();
    }

    /** Expresión forzada si la hay; si no, la que elige WaifuEmotions. */
    static String pick(AbstractWaifuEntity w, String slug) {
        String forced = FORCED.get(w.method_5628());
        return forced != null ? forced : WaifuEmotions.pick(w, slug);
    }

    /** Set de caras: el nombre de la textura actual si tiene set propio (marcado con "_set"), si no el id de la waifu. */
    private String faceSet(T entity, AbstractWaifuEntity w) {
        // Example: "textures/entity/foo_alt.png" gives the stem "foo_alt". That stem is used only
        // if it differs from the entity id and "face/foo_alt/_set.png" exists. Otherwise the faces
        // come from the id.
        String path = getTextureResource(entity).method_12832();
        if (path.startsWith("textures/entity/") && path.endsWith(".png")) {
            String stem = path.substring("textures/entity/".length(), path.length() - 4);
            if (!stem.equals(w.entityId()) && has(stem, "_set")) return stem;
        }
        return w.entityId();
    }

    @Override
    public void render(class_4587 poseStack, T entity, BakedGeoModel bakedModel, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        // Invisible entities and VFX clone passes get no face overlay.
        if (entity.method_5767() || VfxClones.active()) return;
        String slug;
        String expr;
        if (entity instanceof AbstractWaifuEntity w) {
            slug = faceSet(entity, w);
            expr = pick(w, slug);
        } else if (entity instanceof RonovaBossEntity b) {
            slug = "ronova";
            expr = WaifuEmotions.idle(b);
        } else {
            return;
        }
        // A null expression draws nothing.
        if (expr == null) return;
        class_2960 tex = null;
        // Ojos cerrados: usa la textura "dormida" si el set la tiene
        if ("cerrados".equals(expr)) tex = texture(slug, "dormida");
        // Si no, el fotograma actual de la cara y, en su defecto, la textura fija
        if (tex == null) tex = texture(slug, faceFrame(entity, slug, expr));
        if (tex == null) tex = texture(slug, expr);
        if (tex == null) return;
        // The whole model is drawn again with the face texture, tinted opaque white.
        class_1921 layer = class_1921.method_23578(tex);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, entity, layer,
                bufferSource.getBuffer(layer), partialTick, packedLight, packedOverlay,
                0xFFFFFFFF);
    }

    /** Fotogramas por set/expresión: 1 = fija; 2+ = cicla {@code expr, expr_2..expr_N}. */
    private static final Map<String, Integer> FACE_FRAMES = new HashMap<>();

    /**
     * Counts consecutive frames expr_2..expr_8 and stops at the first gap, with at most 8 frames.
     * Example: expr, expr_2 and expr_3 exist, so n=3. Ages 0–4 show expr, 5–9 show expr_2, 10–14
     * show expr_3, and 15 shows expr again.
     */
    private static String faceFrame(class_1297 entity, String slug, String expr) {
        String k = slug + "/" + expr;
        Integer n = FACE_FRAMES.get(k);
        if (n == null) {
            n = 1;
            while (n < 8 && has(slug, expr + "_" + (n + 1))) n++;
            FACE_FRAMES.put(k, n);
        }
        if (n <= 1) return expr;
        // Uses whole ticks only, so a frame changes exactly every FRAME_TICKS.
        int f = (entity.field_6012 / FRAME_TICKS) % n;
        return f == 0 ? expr : expr + "_" + (f + 1);
    }

    // --- Emojis de burbuja ---

    private static final Map<String, Integer> EMOJI_FRAMES = new HashMap<>();

    /** Fotogramas de un PNG animado apilado en vertical (alto / ancho); cacheado por nombre. */
    private static int emojiFrames(String name, class_2960 tex) {
        Integer n = EMOJI_FRAMES.get(name);
        if (n == null) {
            n = 1;
            try (InputStream in = class_310.method_1551().method_1478().open(tex);
                 class_1011 img = class_1011.method_4309(in)) {
                // Frame count is height / width. Example: a 16×48 strip has 3 frames. A zero width
                // is guarded. A failed read leaves 1 frame, and that result is cached under the
                // emoji name.
                n = Math.max(1, img.method_4323() / Math.max(1, img.method_4307()));
            } catch (Exception ignored) {}
            EMOJI_FRAMES.put(name, n);
        }
        return n;
    }

    /**
     * Emojis not listed here, such as zzz or espiral, use the default "flota" bob.
     */
    private static final Map<String, String> EMOJI_MOTION = Map.of(
            "corazon", "late", "enfado", "late_rapido", "estrella", "brilla",
            "gota", "cae", "interrogacion", "salta", "depresion", "quieto",
            "exclamacion", "salta", "nota", "salta", "puntos", "quieto");

    /**
     * The border quad spans from -2 to 10 in face pixels, which is 2 pixels past the 8×8 face on
     * every side.
     */
    private static final float BORDER = 2f;
    /**
     * The emoji spans x 8.5 to 14.5, centred at 11.5, which is beyond the face's right edge at 8.
     */
    private static final float EMOJI_X0 = 8.5f, EMOJI_SIZE = 6f;

    private static final Map<String, class_2960> EMOJI_TEX = new HashMap<>();

    private static class_2960 emojiTexture(String name) {
        Boolean present = PRESENT.get("_emoji/" + name);
        if (present == null) {
            class_2960 rl = class_2960.method_60655(
                    "solvolia", "textures/gui/emoji/" + name + ".png");
            present = class_310.method_1551().method_1478().method_14486(rl).isPresent();
            PRESENT.put("_emoji/" + name, present);
            EMOJI_TEX.put(name, rl);
        }
        return present ? EMOJI_TEX.get(name) : null;
    }

    /** Sobre el hueso head: borde de la expresión y emoji de burbuja (forzado > estado > expresión). */
    @Override
    public void renderForBone(class_4587 poseStack, T entity, GeoBone bone, class_1921 renderType,
                              class_4597 bufferSource, class_4588 buffer, float partialTick,
                              int packedLight, int packedOverlay) {
        // Only the visible head bone of an AbstractWaifuEntity gets the border and emoji. Ronova
        // gets neither.
        if (!"head".equals(bone.getName()) || bone.isHidden()) return;
        if (!(entity instanceof AbstractWaifuEntity w) || entity.method_5767() || VfxClones.active()) return;
        String slug = faceSet(entity, w);
        String expr = pick(w, slug);
        // A frame-specific "<frame>_borde" wins, so borders can follow an animated face. Otherwise
        // the static "<expr>_borde" is used.
        class_2960 border = expr == null ? null : texture(slug, faceFrame(w, slug, expr) + "_borde");
        if (border == null && expr != null) border = texture(slug, expr + "_borde");
        // Emoji priority is forced, then the WaifuEmotions state, then the default for the
        // expression.
        String emojiName = FORCED_EMOJI.get(w.method_5628());
        if (emojiName == null) emojiName = WaifuEmotions.emoji(w);
        if (emojiName == null && expr != null) emojiName = EMOJI_OF.get(expr);
        class_2960 emoji = emojiName == null ? null : emojiTexture(emojiName);
        if (border == null && emoji == null) return;

        // Plano del rostro en el espacio del cubo del hueso: origen + u + v desde la cara frontal
        Vector3f[] f = facePlane(bone);
        if (f == null) return;
        // The lift along the normal puts the border 0.002 off the face and the emoji 0.004 off the
        // face. This keeps the emoji in front and both clear of the head surface.
        if (border != null) quad(poseStack, bufferSource, border, f, -BORDER, -BORDER, 8f + BORDER, 8f + BORDER, 0.002f, packedLight, packedOverlay);
        if (emoji != null) {
            // Burbuja arriba a la derecha con movimiento propio
            float t = w.field_6012 + partialTick;
            float cx = EMOJI_X0 + EMOJI_SIZE / 2, cy = -3.5f, size = EMOJI_SIZE;
            switch (EMOJI_MOTION.getOrDefault(emojiName, "flota")) {
                case "late" -> {
                    // 24-tick cycle: two pulses of up to +14% in the first 12 ticks, where the
                    // sine is positive, then rest for 12 ticks.
                    float ph = (t % 24f) / 24f;
                    size *= 1f + 0.14f * (float) (Math.max(0, Math.sin(ph * Math.PI * 4)) * (ph < 0.5f ? 1 : 0));
                }
                case "late_rapido" -> size *= 1f + 0.10f * (float) Math.abs(Math.sin(t * 0.45f));
                case "brilla" -> size *= 0.85f + 0.20f * (float) Math.abs(Math.sin(t * 0.20f));
                // Drops 1.5 units over 30 ticks, then jumps back.
                case "cae" -> cy += ((t % 30f) / 30f) * 1.5f;
                case "salta" -> cy -= (float) Math.abs(Math.sin(t * 0.25f)) * 0.9f;
                case "quieto" -> { }
                default -> cy += (float) Math.sin(t * 0.15f) * 0.4f;
            }
            int frames = emojiFrames(emojiName, emoji);
            // The id & 7 offset of 0–7 ticks keeps nearby entities from flipping frames together.
            // Example: id 13 adds 5 ticks, one frame ahead.
            int f2 = frames <= 1 ? 0 : ((w.field_6012 + (w.method_5628() & 7)) / FRAME_TICKS) % frames; // desfase por id
            float h = size / 2;
            // V range picks the frame's slice. Example: frame 1 of 3 uses V 0.333 to 0.667.
            quad(poseStack, bufferSource, emoji, f, cx - h, cy - h, cx + h, cy + h, 0.004f, packedLight, packedOverlay, f2 / (float) frames, (f2 + 1) / (float) frames);
        }
    }

    /** Plano de la cara frontal del hueso: origen, ejes u y v por píxel de cara (1/8) y normal. */
    private static Vector3f[] facePlane(GeoBone bone) {
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                if (quad == null || quad.vertices().length < 4) continue;
                float minU = Float.MAX_VALUE, maxU = -Float.MAX_VALUE, minV = Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
                for (GeoVertex vx : quad.vertices()) {
                    minU = Math.min(minU, vx.texU());
                    maxU = Math.max(maxU, vx.texU());
                    minV = Math.min(minV, vx.texV());
                    maxV = Math.max(maxV, vx.texV());
                }
                float du = maxU - minU, dv = maxV - minV;
                if (du <= 0 || dv <= 0) continue;
                if (Math.abs(minU / du - 1f) > 0.02f || Math.abs(minV / dv - 1f) > 0.02f) continue; // cara frontal: empieza a un ancho y un alto de la esquina
                Vector3f a = null, b = null, c = null;
                for (GeoVertex vx : quad.vertices()) {
                    // a is the (minU,minV) corner, b is (maxU,minV) and c is (minU,maxV). The
                    // fourth vertex is not used.
                    boolean lu = Math.abs(vx.texU() - minU) < 1e-5f, lv = Math.abs(vx.texV() - minV) < 1e-5f;
                    if (lu && lv) a = vx.position(); else if (!lu && lv) b = vx.position(); else if (lu) c = vx.position();
                }
                if (a == null || b == null || c == null) continue;
                // Dividing by 8 makes x and y run from 0 to 8 across the face whatever the cube's
                // size.
                Vector3f eu = new Vector3f(b).sub(a).div(8);
                Vector3f ev = new Vector3f(c).sub(a).div(8);
                // Returns copies, so later vector math never changes the model's vertices.
                return new Vector3f[]{new Vector3f(a), eu, ev, new Vector3f(quad.normal())};
            }
        }
        return null;
    }

    /** Quad alineado al rostro: origen + x*eu + y*ev + lift*normal, UV de 0 a 1, blanco lleno. */
    private static void quad(class_4587 poseStack, class_4597 bufferSource, class_2960 tex,
                             Vector3f[] f, float x0, float y0, float x1, float y1, float lift,
                             int light, int overlay) {
        quad(poseStack, bufferSource, tex, f, x0, y0, x1, y1, lift, light, overlay, 0f, 1f);
    }

    private static void quad(class_4587 poseStack, class_4597 bufferSource, class_2960 tex,
                             Vector3f[] f, float x0, float y0, float x1, float y1, float lift,
                             int light, int overlay, float tv0, float tv1) {
        // Each texture needs its own render type and buffer, so the passed-in buffer is not used.
        class_4588 vc = bufferSource.getBuffer(class_1921.method_23578(tex));
        class_4587.class_4665 pose = poseStack.method_23760();
        Vector3f n = f[3];
        // u goes from 0 at x0 to 1 at x1, and v goes from tv0 at y0 to tv1 at y1.
        float[][] corners = {{x0, y0, 0f, tv0}, {x0, y1, 0f, tv1}, {x1, y1, 1f, tv1}, {x1, y0, 1f, tv0}};
        for (float[] cr : corners) {
            Vector3f p = new Vector3f(f[0]).add(new Vector3f(f[1]).mul(cr[0])).add(new Vector3f(f[2]).mul(cr[1])).add(new Vector3f(n).mul(lift));
            vc.method_56824(pose, p.x, p.y, p.z).method_39415(0xFFFFFFFF).method_22913(cr[2], cr[3])
                    .method_22922(overlay).method_60803(light).method_60831(pose, n.x, n.y, n.z);
        }
    }
}
