package com.solvolia.vfx;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;

/**
 * Dispara efectos atados a una <b>animación</b> de la entidad. Cada vfx lleva, por etapa, un bloque: <pre>{@code
 *   "hit": { ..., "trigger": { "clip": "ataque" } }
 * }</pre> Cada tick el cliente mira qué clip corre cada controlador de cada entidad; cuando arranca un
 * clip que un trigger apunta, reproduce esa etapa <b>sobre la entidad</b>. {@code trigger.at} retarda.
 */
public final class VfxTriggers {

    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");

    /** Nombre de clip -> etapas a disparar al entrar. */
    private static final Map<String, List<Target>> BY_CLIP = new HashMap<>();
    private record Target(String effectId, String stage, float at) {}

    private static final Map<Integer, String> LAST_CLIP = new HashMap<>();
    /** Último clip visto por controlador ({@code entidad/controlador}): solo se dispara al <b>cambiar</b>. */
    private static final Map<String, String> LAST_BY_CONTROLLER = new HashMap<>();
    private static final double RANGE = 64.0;

    /** Se arma 1 vez; {@code clearCache()} fuerza un nuevo escaneo. */
    private static boolean scanned = false;

    private VfxTriggers() {}

    /**
     * Se llama CADA tick del cliente (mientras el mundo esta). Guarda los clips que corren y, al
     * pasar uno con trigger, dispara su etapa sobre la entidad.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;
        // Escanea los vfx la primera vez (o tras clearCache()).
        if (!scanned) {
            // The flag is set before scanning, so a scan that fails is not retried every tick.
            // Only clearCache() triggers another scan.
            scanned = true;
            scan(client);
        }
        // With no triggers loaded, the walk over entities is skipped entirely.
        if (BY_CLIP.isEmpty()) return;
        // The distance call is compared against a squared radius, so this avoids a square root: 64
        // * 64 = 4096.
        double maxD2 = RANGE * RANGE;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof GeoEntity geo)) continue;
            if (entity.method_5858(client.field_1724) > maxD2) continue;
            AnimatableManager<?> mgr = geo.getAnimatableInstanceCache().getManagerForId(entity.method_5628());
            if (mgr == null) continue;
            // Revisa CADA controlador, no solo el "primario": un efecto de golpe sale del controlador
            // que corre la animación de ataque, y ese no siempre es el principal.
            for (AnimationController<?> controller : mgr.getAnimationControllers().values()) {
                // The key is entity id plus controller name, for example "42/attack". Two
                // controllers of one entity are tracked apart, and the same controller name on
                // different entities does not collide.
                String key = entity.method_5628() + "/" + controller.getName();
                String clip = runningClip(controller);
                // Clip que corre AHORA en ESTE controlador (null si idle).
                String prev;
                // Idle removes the entry, so the same clip starting again after idle counts as a
                // change and fires again.
                if (clip == null) {
                    prev = LAST_BY_CONTROLLER.remove(key);
                } else {
                    prev = LAST_BY_CONTROLLER.put(key, clip);
                }
                // Se dispara solo al cambiar de clip y si ese clip tiene triggers.
                if (clip == null || clip.equals(prev)) continue;
                List<Target> targets = BY_CLIP.get(clip);
                if (targets == null) continue;
                for (Target target : targets) {
                    // Several effects or stages can share one clip. All of them fire, in the order
                    // they were added during the scan.
                    VfxManager.playOn(target.effectId(), target.stage(), entity, target.at());
                }
            }
        }
        // Saneo: si el mapa crece demasiado (entidades que ya no estan) se vacia entero.
        if (LAST_BY_CONTROLLER.size() > 4096) LAST_BY_CONTROLLER.clear();
    }

    /** Clip (nombre) que el controlador corre ahora, o {@code null} si está en pausa/idle. */
    private static String runningClip(AnimationController<?> cont) {
        // Only RUNNING counts. A paused clip reads as idle, so resuming it fires its triggers
        // again.
        if (cont.getAnimationState() != AnimationController.State.RUNNING) return null;
        AnimationProcessor.QueuedAnimation cur = cont.getCurrentAnimation();
        if (cur == null || cur.animation() == null) return null;
        return cur.animation().name();
    }

    /**
     * El clip que conoce nuestro jar (el que esta en {@code BY_CLIP}). Se PREFIERE un clip conocido
     * antes que otro que corra en otro controlador. Si nada es conocido, el primero que corre.
     * {@code null} si idle/pausado.
     */
    private static String currentClip(GeoEntity geo, class_1297 entity) {
        AnimatableManager<?> mgr = geo.getAnimatableInstanceCache().getManagerForId(entity.method_5628());
        if (mgr == null) return null;
        String primary = null;
        for (AnimationController<?> cont : mgr.getAnimationControllers().values()) {
            if (cont.getAnimationState() != AnimationController.State.RUNNING) continue;
            AnimationProcessor.QueuedAnimation cur = cont.getCurrentAnimation();
            if (cur == null || cur.animation() == null) continue;
            String name = cur.animation().name();
            if (primary == null) primary = name;
            // A known clip wins even when an earlier controller is running an unknown one. The
            // first running name is kept only as a fallback.
            if (BY_CLIP.containsKey(name)) return name;
        }
        return primary;
    }

    /** Escanea los vfx y arma el mapa clip -> etapas (solo las que tienen {@code trigger.clip}). */
    private static void scan(class_310 client) {
        // Cleared first so that a rescan does not add the same targets twice.
        BY_CLIP.clear();
        Map<class_2960, class_3298> found;
        try {
            // Only .json files under vfx/ are read.
            found = client.method_1478().method_14488("vfx", rl -> rl.method_12832().endsWith(".json"));
        } catch (RuntimeException e) {
            LOG.warn("[vfx] no se pudo listar vfx/: {}", e.toString());
            return;
        }
        for (var e : found.entrySet()) {
            try (InputStreamReader reader = new InputStreamReader(e.getValue().method_14482(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Files without "id" or "stages" are skipped silently.
                if (!root.has("id") || !root.has("stages")) continue;
                final String effectId = root.get("id").getAsString();
                JsonObject stages = root.getAsJsonObject("stages");
                for (String stageName : stages.keySet()) {
                    // A stage that is not an object throws here, and the catch skips the rest of
                    // the file. Targets already added from earlier stages of that file stay.
                    JsonObject st = stages.getAsJsonObject(stageName);
                    if (!st.has("trigger")) continue;
                    JsonObject trig = st.getAsJsonObject("trigger");
                    if (!trig.has("clip")) continue;
                    // When "at" is missing the stage fires with no delay (0).
                    float at = trig.has("at") ? trig.get("at").getAsFloat() : 0f;
                    BY_CLIP.computeIfAbsent(trig.get("clip").getAsString(), k -> new ArrayList<>())
                            .add(new Target(effectId, stageName, at));
                }
            } catch (Exception ex) {
                LOG.warn("[vfx] trigger ilegible en {}: {}", e.getKey(), ex.toString());
            }
        }
        // This counts distinct clips, not stages.
        LOG.info("[vfx] triggers de animacion: {}", BY_CLIP.size());
    }

    /**
     * Dispara a mano TODAS las etapas (con trigger) del efecto {@code effectId} sobre {@code entity}.
     * Devuelve cuántas sub-etapas se dispararon.
     */
    public static int playAll(String effectId, class_1297 entity) {
        class_310 client = class_310.method_1551();
        // Scans lazily like tick(), so this works before the first tick has run.
        if (!scanned) {
            scanned = true;
            scan(client);
        }
        int fired = 0;
        // Only stages that have trigger.clip are found here. An effect with no triggers plays
        // nothing and returns 0.
        for (List<Target> targets : BY_CLIP.values()) {
            for (Target target : targets) {
                if (target.effectId().equals(effectId)) {
                    VfxManager.playOn(target.effectId(), target.stage(), entity, target.at());
                    fired++;
                }
            }
        }
        return fired;
    }

    /**
     * Borra lo armado para que el siguiente tick RE-ESCANEE los vfx y sus triggers.
     */
    public static void clearCache() {
        BY_CLIP.clear();
        LAST_CLIP.clear();
        LAST_BY_CONTROLLER.clear();
        // The next tick() or playAll() scans again.
        scanned = false;
    }
}
