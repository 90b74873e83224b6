/*
 * Turns one JSON layer object into a flat record of public fields that the renderers read, using a
 * per-field default whenever a key is absent or is not the expected JSON kind. parse reads the
 * keys in a fixed order and then lets type-specific blocks overwrite earlier results. Because of
 * this, one key can mean different things per type: "radius" is a pair for ring_wave, sphere,
 * vortex, wave and cylinder, "thickness" is a single number for telegraph, and "lifetime" is a
 * scalar for ribbon. Many types default their duration to the rest of the stage (stageDuration
 * minus "at", at least 0.05). The private readers string, number, pair, triple, vec3 and hex do
 * the lookups, and frameAt maps time inside the layer to an animation frame.
 */
package com.solvolia.vfx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Una capa de un VFX: el parseo de un objeto del JSON ({@code vfx/*.json}) a una config tipada
 * con defaults.
 */
public final class VfxLayer {
    public String type = "";            // campo "type" del JSON
    public float at = 0f;               // segundo del stage en que arranca la capa
    public String anchor = "entity";
    /**
     * Comes from a 3-element "offset" array; a missing array or one of another size keeps the
     * shared class_243.field_1353 constant.
     */
    public class_243 offset = class_243.field_1353;
    public String shape = "point";
    public float radius = 0f;
    public String texture = "spark";
    /**
     * Both flags come from the single "blend" string, so at most one is true, and any other value,
     * including the default "alpha", leaves both false.
     */
    public boolean additive = false;
    public boolean multiply = false;    // blend "multiply"
    public float drag = 0f;             // frenado (>= 0)
    public float turbulence = 0f;       // ruido (>= 0)
    public int count = 0;
    /**
     * Set from Curve.parse of the raw "rate" element, which is called even when the key is absent
     * and so receives null.
     */
    public Curve rate = null;
    /**
     * The default depends on type: 0.2 in general, the whole stage for emitter and ribbon, and the
     * rest of the stage for the types handled in parse's later blocks.
     */
    public float duration = 0.2f;
    public float[] lifetime = {0.3f, 0.6f};
    public float[] size = {0.3f, 0.05f};
    public Gradient color = null;

    public float[] speed = {0f, 1f};
    public String direction = "random";
    public float gravity = 0f;
    public float stretch = 0f;
    public float core = 0f;

    public float swirl = 0f;
    public float rainbow = 0f;
    public float[] boneAxis = {0f, -1f, 0f};
    public float[] ringRadius = {0.5f, 3f}; // [inicio, fin]; radius toma el segundo valor

    /**
     * For telegraph, both elements hold the same scalar.
     */
    public float[] thickness = {0.3f, 0.1f};
    public String ease = "linear";

    public float y = 0f;

    public String bone = "";
    /**
     * As a pair this key feeds width, while the same key read as a scalar feeds arcWidth, so an
     * array here leaves arcWidth at 0.6.
     */
    public float[] width = {0.2f, 0f};
    /**
     * Only set for ribbon. There the scalar "lifetime" lands here, and pair() on that key keeps
     * lifetime at its default because a scalar is not an array.
     */
    public float ribbonLifetime = 0.3f;
    public float phase = 0f;

    /**
     * Order matters: each type block must come after the generic read it replaces, or the generic
     * value would win. stageDuration is the enclosing stage's length, used for duration defaults.
     */
    public static VfxLayer parse(JsonObject json, float stageDuration) {
        VfxLayer c = new VfxLayer();
        c.type = string(json, "type", "");
        c.at = number(json, "at", 0f);
        c.anchor = string(json, "anchor", "entity");
        c.offset = vec3(json, "offset");
        c.shape = string(json, "shape", "point");
        c.radius = number(json, "radius", 0f);
        // ring_wave reads "radius" as [start, end]; with {"radius": 2} pair falls back to [0.5,
        // 3], so radius becomes 3 and the scalar from the line above is dropped.
        if ("ring_wave".equals(c.type)) {
            c.ringRadius = pair(json, "radius", c.ringRadius);
            c.radius = c.ringRadius[1];
        }
        c.texture = string(json, "texture", "spark");
        // "blend" is read twice, once per flag.
        c.additive = "additive".equals(string(json, "blend", "alpha"));
        c.multiply = "multiply".equals(string(json, "blend", "alpha"));
        // Negative drag or turbulence is clamped to 0.
        c.drag = Math.max(0f, number(json, "drag", 0f));
        c.turbulence = Math.max(0f, number(json, "turbulence", 0f));
        // getAsInt on a non-numeric value throws, which aborts the whole parse.
        c.count = json.has("count") ? json.get("count").getAsInt() : 0;
        c.rate = Curve.parse(json.get("rate"));
        // emitter runs for the full stage by default; later type blocks may replace this value.
        c.duration = "emitter".equals(c.type) ? number(json, "duration", stageDuration)
                : number(json, "duration", 0.2f);

        c.lifetime = pair(json, "lifetime", c.lifetime);
        c.size = pair(json, "size", c.size);
        c.color = Gradient.parse(json.get("color"));
        c.speed = pair(json, "speed", c.speed);
        c.direction = string(json, "direction", "random");
        c.gravity = number(json, "gravity", 0f);
        c.stretch = number(json, "stretch", 0f);
        c.core = number(json, "core", 0f);
        c.swirl = number(json, "swirl", 0f);
        c.rainbow = number(json, "rainbow", 0f);
        c.boneAxis = triple(json, "bone_axis", c.boneAxis);
        c.thickness = pair(json, "thickness", c.thickness);
        c.ease = string(json, "ease", "linear");

        c.y = number(json, "y", 0f);
        c.bone = string(json, "bone", "");
        c.width = pair(json, "width", new float[]{0.2f, 0f});
        // Unlike the later types, ribbon defaults to the full stageDuration without subtracting
        // "at".
        if ("ribbon".equals(c.type)) {
            c.duration = number(json, "duration", stageDuration);
            c.ribbonLifetime = number(json, "lifetime", 0.3f);
        }
        c.spin = number(json, "spin", 0f);
        c.phase = number(json, "phase", 0f);
        c.fillAlpha = number(json, "fill_alpha", 0f);
        c.fadeIn = number(json, "fade_in", 0f);
        // telegraph takes "thickness" as one number for both ends. An array there is not a
        // primitive, so {"thickness": [0.5, 0.2]} gives [0.25, 0.25].
        if ("telegraph".equals(c.type)) {
            float w = number(json, "thickness", 0.25f);
            c.thickness = new float[]{w, w};
            // Defaults to the rest of the stage with a 0.05 floor: a stage of 1.0 with at 0.98
            // gives 0.02, raised to 0.05.
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }
        c.arcDegrees = number(json, "arc_degrees", 120f);
        c.tilt = number(json, "tilt", 0f);
        c.arcWidth = number(json, "width", 0.6f);
        c.reveal = number(json, "reveal", -1f);
        c.colorBy = string(json, "color_by", "head");
        c.intensity = number(json, "intensity", 0.5f);
        // Stays null unless "min_quality" is present; the fallback passed to Quality.parse is also
        // null.
        c.minQuality = json.has("min_quality")
                ? VfxSettings.Quality.parse(string(json, "min_quality", ""), null) : null;
        c.mode = string(json, "mode", "invert");
        c.scope = string(json, "scope", "world");
        // hex "#RRGGBB" -> [r,g,b]
        c.flashColor = hex(string(json, "color", "#ffffff"));
        c.rise = number(json, "rise", 0f);
        // clone floors scale at 0.05 and clamps glow to 0..1. skin stays null if absent, and sky
        // is true only for a boolean true.
        if ("clone".equals(c.type)) {
            c.scale = Math.max(0.05f, number(json, "scale", 1f));
            c.glow = Math.max(0f, Math.min(1f, number(json, "glow", 0f)));
            c.skin = string(json, "skin", null);
            c.sky = json.has("sky") && json.get("sky").getAsBoolean();
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }
        c.plane = string(json, "plane", "ground");
        c.depth = number(json, "depth", 0f);
        c.angle = Curve.parse(json.get("angle"));
        // sky_distance is never below 16.
        c.skyDistance = Math.max(16f, number(json, "sky_distance", 100f));
        if ("decal".equals(c.type)) {
            // duración por defecto: hasta el fin del stage
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }

        c.grow = number(json, "grow", -1f);
        c.hemisphere = json.has("hemisphere") && json.get("hemisphere").getAsBoolean();
        c.rim = number(json, "rim", 0f);
        c.rimColor = hex(string(json, "rim_color", "#ffffff"));
        // sin rim_color2 se usa el mismo color que rim_color
        c.rimColor2 = json.has("rim_color2") ? hex(string(json, "rim_color2", "#ffffff")) : c.rimColor;
        // sphere reads "radius" as a pair defaulting to [1, 1] and replaces the "spark" texture
        // default with "solid".
        if ("sphere".equals(c.type)) {
            c.ringRadius = pair(json, "radius", new float[]{1f, 1f});
            c.radius = c.ringRadius[1];
            c.texture = string(json, "texture", "solid");
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }
        c.seed = json.has("seed") ? json.get("seed").getAsInt() : 0;
        if ("crystals".equals(c.type)) { // textura por defecto "solid"
            c.texture = string(json, "texture", "solid");
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }

        // A scalar "radius" on these types also falls back to [1, 1], so radius becomes 1.
        if ("vortex".equals(c.type) || "wave".equals(c.type) || "cylinder".equals(c.type)) {
            c.ringRadius = pair(json, "radius", new float[]{1f, 1f});
            c.radius = c.ringRadius[1];
        }

        c.jitter = number(json, "jitter", 0.6f);
        c.branches = json.has("branches") ? json.get("branches").getAsInt() : 2;
        // The segments default is 12 for vortex and 10 otherwise.
        c.segments = json.has("segments") ? json.get("segments").getAsInt()
                : ("vortex".equals(c.type) ? 12 : 10);
        c.flicker = number(json, "flicker", 0.06f);
        c.tile = number(json, "tile", 0.5f);
        c.sag = number(json, "sag", 0f);
        c.scroll = number(json, "scroll", 0f);
        c.bob = number(json, "bob", 0f);
        c.height = number(json, "height", 3f);
        c.twist = number(json, "twist", 1f);
        c.bands = json.has("bands") ? json.get("bands").getAsInt() : 6;
        c.curl = number(json, "curl", 0.4f);
        c.lean = number(json, "lean", 0f);
        c.item = string(json, "item", "");
        c.block = string(json, "block", "");
        c.drop = number(json, "drop", 0f);
        // orbit and aimed are only set for object. aimed is true whenever a "to" key exists,
        // whatever its value.
        if ("object".equals(c.type)) {
            c.orbit = number(json, "orbit", 0f);
            c.aimed = json.has("to");
        }
        c.text = string(json, "text", "");
        c.image = string(json, "image", "");
        c.pos = pair(json, "pos", new float[]{0.5f, 0.5f});
        c.alto = number(json, "alto", 0.3f);
        c.golpe = number(json, "golpe", 1f);
        c.tiembla = number(json, "tiembla", 0f);
        c.range = number(json, "range", 48f);
        c.hold = number(json, "hold", 0f);
        c.textKey = string(json, "key", "");
        c.vignette = number(json, "vignette", 0f);
        // True only for screen layers with a boolean true "behind_vfx".
        c.behindVfx = "screen".equals(c.type) && json.has("behind_vfx") && json.get("behind_vfx").getAsBoolean();
        c.travel = number(json, "travel", 0f);
        c.spread = number(json, "spread", 0f);
        c.stagger = number(json, "stagger", 0f);

        // estos tipos duran por defecto hasta el fin del stage
        if ("lightning".equals(c.type) || "beam".equals(c.type) || "orbit".equals(c.type)
                || "vortex".equals(c.type) || "wave".equals(c.type) || "object".equals(c.type)
                || "cylinder".equals(c.type) || "text".equals(c.type) || "screen".equals(c.type)
                || "cartel".equals(c.type)
                || "dibujo".equals(c.type) || "brillo_modelo".equals(c.type)
                || "piel".equals(c.type) || "fog".equals(c.type)) {
            // For these types, this replaces the 0.2 default from above with the rest of the
            // stage.
            c.duration = Math.max(0.05f, number(json, "duration", stageDuration - c.at));
        }
        if ("lightning".equals(c.type) || "beam".equals(c.type)) {
            // The texture default is "solid" for lightning and "streak" for beam.
            c.texture = string(json, "texture", "lightning".equals(c.type) ? "solid" : "streak");
        }
        if ("vortex".equals(c.type) || "wave".equals(c.type)) {
            c.texture = string(json, "texture", "ribbon_soft");
        }
        c.repeat = number(json, "repeat", 1f);
        // frames is at least 1, so frameAt's modulo never divides by zero.
        c.frames = json.has("frames") ? Math.max(1, json.get("frames").getAsInt()) : 1;
        c.fps = number(json, "fps", 12f);
        c.frameMode = string(json, "frame_mode", "loop"); // loop / once / reverse
        c.inflate = number(json, "inflate", 1.03f);
        // The cast truncates before the 1..3 clamp, so 2.7 gives 2 and 5 gives 3.
        c.planes = Math.max(1, Math.min(3, (int) number(json, "planes", 1)));
        if ("cylinder".equals(c.type)) {
            c.texture = string(json, "texture", "fire_slash");
        }
        c.to = string(json, "to", "target");
        c.arc = number(json, "arc", 0f);
        c.trail = number(json, "trail", 0.08f);
        // proyectil: con varios disparos la duración cubre el vuelo más el escalonado
        if ("projectile".equals(c.type)) {
            // head_alpha is passed to class_3532.method_15363 with bounds 0 and 1.
            c.headAlpha = class_3532.method_15363(number(json, "head_alpha", 1f), 0f, 1f);
            c.duration = Math.max(0.05f, number(json, "duration", 0.25f));
            // flight keeps one shot's duration, while duration grows by the stagger. With duration
            // 0.25, count 4 and stagger 0.1, flight is 0.25 and duration is 0.25 + 3 × 0.1 = 0.55.
            c.flight = c.duration;
            int shots = json.has("count") ? json.get("count").getAsInt() : 0;
            if (shots > 1) c.duration += (shots - 1) * number(json, "stagger", 0f);
        }

        c.amplitude = number(json, "amplitude", 0.1f);
        c.falloff = string(json, "falloff", "linear");
        // shake sin "radius": 16 bloques por defecto
        if ("shake".equals(c.type) && !json.has("radius")) c.radius = 16f;

        return c;
    }

    /** "#RRGGBB" -> [r,g,b] 0..1. Blanco si viene vacío o mal escrito. */
    private static float[] hex(String s) {
        try {
            int rgb = Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16);
            return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
        } catch (NumberFormatException notHex) {
            return new float[]{1f, 1f, 1f};
        }
    }

    public int seed = 0;
    public float jitter = 0.6f;
    public int branches = 2;
    public int segments = 10;
    public float flicker = 0.06f;
    public float tile = 0.5f;
    public float sag = 0f;
    public float scroll = 0f;
    public float repeat = 1f;
    public int frames = 1;
    public float inflate = 1.03f;
    public float fps = 12f;

    private String frameMode = "loop"; // loop / once / reverse
    int planes = 1;

    /**
     * True only for "loop", although frameAt also loops for any mode it does not name.
     */
    public boolean framesLoop() { return "loop".equals(frameMode); }

    /**
     * Negative times count as 0, and fps is floored at 0.1. With fps 12, frames 4 and t 0.5, raw
     * is 6: loop gives 6 % 4 = 2, once gives 3, and reverse gives max(0, 3 − 6) = 0.
     */
    int frameAt(float timeInLayer) {
        int raw = (int) (Math.max(0, timeInLayer) * Math.max(0.1f, fps));
        return switch (frameMode) {
            case "once" -> Math.min(raw, frames - 1);         // se queda en el último frame
            case "reverse" -> Math.max(0, frames - 1 - raw);  // una vuelta al revés
            default -> raw % frames;
        };
    }
    public float bob = 0f;
    public float height = 3f;
    public float twist = 1f;
    public int bands = 6;
    public float curl = 0.4f;
    public float lean = 0f;
    public String item = "";
    public String block = "";
    public float drop = 0f;
    public float orbit = 0f;
    public boolean aimed = false;
    public String text = "";
    public String image = "";
    public float[] pos = {0.5f, 0.5f};
    public float alto = 0.3f;
    public float golpe = 1f;
    public float tiembla = 0f;
    public float range = 48f;
    public float hold = 0f;
    public String textKey = "";
    public float vignette = 0f;
    public boolean behindVfx;
    public float travel = 0f;
    public float spread = 0f;
    public float stagger = 0f;
    public float flight = 0.25f;
    public float spin = 0f;
    public float fillAlpha = 0f;
    public float fadeIn = 0f;
    public float arcDegrees = 120f;
    public float tilt = 0f;
    public float arcWidth = 0.6f;
    public float reveal = -1f;
    public String colorBy = "head";
    public float intensity = 0.5f;
    public String scope = "world";
    public VfxSettings.Quality minQuality = null;
    public String mode = "invert";
    public float[] flashColor = {1f, 1f, 1f};
    public float rise = 0f;
    public float scale = 1f;
    public float glow = 0f;
    public String skin = null;
    public boolean sky = false;
    public float skyDistance = 100f;
    float depth;
    public String plane = "ground";
    public Curve angle = null;
    public float grow = -1f;
    public boolean hemisphere = false;
    public float rim = 0f;
    public float[] rimColor = {1f, 1f, 1f};
    public float[] rimColor2 = {1f, 1f, 1f};
    public String to = "target";
    public float arc = 0f;
    public float trail = 0.08f;
    public float headAlpha = 1f;
    public float amplitude = 0.1f;
    public String falloff = "linear";

    /**
     * Objects, arrays and JSON null yield the fallback, while numbers and booleans come back as
     * their text.
     */
    private static String string(JsonObject json, String key, String fallback) {
        return json.has(key) && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsString() : fallback;
    }

    /**
     * A numeric string such as "0.5" is accepted, but other strings or booleans throw and abort
     * the parse.
     */
    private static float number(JsonObject json, String key, float fallback) {
        return json.has(key) && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsFloat() : fallback;
    }

    /**
     * Only arrays of exactly two elements are read. Otherwise the fallback array itself is
     * returned, so a field given its own default keeps that same instance.
     */
    private static float[] pair(JsonObject json, String key, float[] fallback) {
        if (!json.has(key) || !json.get(key).isJsonArray()) return fallback;
        JsonArray array = json.get(key).getAsJsonArray();
        if (array.size() != 2) return fallback;
        return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat()};
    }

    /**
     * Same rules as pair, but for exactly three elements.
     */
    private static float[] triple(JsonObject json, String key, float[] fallback) {
        if (!json.has(key) || !json.get(key).isJsonArray()) return fallback;
        JsonArray array = json.get(key).getAsJsonArray();
        if (array.size() != 3) return fallback;
        return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }

    /**
     * Same rules with doubles, falling back to the shared class_243.field_1353 constant.
     */
    private static class_243 vec3(JsonObject json, String key) {
        if (!json.has(key) || !json.get(key).isJsonArray()) return class_243.field_1353;
        JsonArray array = json.get(key).getAsJsonArray();
        if (array.size() != 3) return class_243.field_1353;
        return new class_243(array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble());
    }
}
