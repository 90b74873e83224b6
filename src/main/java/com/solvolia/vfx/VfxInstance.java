package com.solvolia.vfx;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Ejecución viva de un {@link VfxStage}: emite capas {@code emitter} según su tiempo, mueve las
 *  partículas y mantiene las estelas. Las capas no soportadas se registran (una vez por tipo) y se saltan. */
public final class VfxInstance {

    private static final Set<String> IGNORED = new HashSet<>();
    private static final Set<String> BONE_WARNED = new HashSet<>();
    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");
    private static final class_243 UP = new class_243(0, 1, 0);
    /** Capas que este motor sí ejecuta. Lo que no esté aquí se avisa y se ignora. */
    private static final Set<String> SUPPORTED = Set.of(
            "emitter", "ring_wave", "glow", "telegraph", "slash_arc", "flash", "shake",
            "decal", "clone", "sphere", "projectile", "crystals", "lightning", "beam",
            "orbit", "vortex", "wave", "object", "text", "screen", "letterbox", "impact_frame",
            "cartel", "dibujo", "brillo_modelo", "piel", "fog");

    public final VfxStage stage;
    public class_243 origin;   // ancla: el lanzador (si no hay entidad) o la posición de la entidad
    public class_243 look;     // forward
    /** Origen fijado en el primer tick activo (tras el retraso inicial). */
    private class_243 castOrigin;
    public final List<Particle> particles = new ArrayList<>();
    public final List<RibbonState> ribbons = new ArrayList<>();
    /** Entidad que lleva el vfx. Las capas con anchor {@code bone:} se anclan a sus huesos
     *  animados, y el origen la sigue mientras viva. Null = origen fijo. */
    @Nullable class_1297 anchorEntity;
    /** false = no seguir a la entidad (el lanzamiento se queda donde estaba). */
    boolean followEntity = true;

    /** Listón de una estela: cinta que sigue al hueso y se desvanece. */
    public static final class RibbonState {
        public final VfxLayer layer;
        public final List<RibbonNode> nodes = new ArrayList<>();
        public RibbonState(VfxLayer layer) { this.layer = layer; }
    }

    /** Punto de la estela con el instante (en segundos) en que se añadió. */
    public record RibbonNode(class_243 position, float time) {}
    /** Acumuladores de spawn por capa continua. */
    private final float[] accumulators;
    private final boolean[] fired;
    private final int cap;
    private int ticks;

    public VfxInstance(VfxStage stage, class_243 origin, class_243 look) {
        this(stage, origin, look, 0f);
    }

    /** @param delaySeconds retraso inicial: el vfx espera en silencio (cada capa conserva su
     *  {@code at}) antes de empezar. */
    public VfxInstance(VfxStage stage, class_243 origin, class_243 look, float delaySeconds) {
        this.stage = stage;
        // A delay becomes negative ticks: 0.5 s gives -10, so each layer's at still counts from
        // the end of the delay.
        this.ticks = -Math.round(Math.max(0f, delaySeconds) * 20f);
        this.origin = origin;
        // A near-zero look falls back to +Z so later cross products and offsets stay defined.
        this.look = look.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : look.method_1029();
        this.accumulators = new float[stage.layers.size()];
        this.fired = new boolean[stage.layers.size()];
        this.cap = stage.particleCap();
        for (VfxLayer layer : stage.layers) {
            // Ribbons are not in SUPPORTED. They get their own state here and skip the unsupported
            // warning.
            if ("ribbon".equals(layer.type)) { ribbons.add(new RibbonState(layer)); continue; }
            // The set is static, so each unsupported type is logged once per run, not once per
            // instance.
            if (!SUPPORTED.contains(layer.type) && IGNORED.add(layer.type)) {
                LOG.info("[vfx] capa '{}' ignorada por el prototipo (el motor definitivo la hará)",
                        layer.type);
            }
        }
    }

    public void tick() {
        ticks++;
        // The origin follows the entity only while both checks pass. After that it stays at the
        // last position.
        if (followEntity && anchorEntity != null && anchorEntity.method_5805() && !anchorEntity.method_31481()) {
            origin = anchorEntity.method_19538();
            class_243 facing = anchorEntity.method_5720();
            // A near-zero facing keeps the previous look.
            if (facing.method_1027() > 1.0E-6) look = facing.method_1029();
        }
        // Origen del lanzamiento: donde estaba el ancla al activarse el vfx.
        if (castOrigin == null && ticks >= 0) castOrigin = origin;
        float seconds = ticks / 20f;
        for (int i = 0; i < stage.layers.size(); i++) {
            VfxLayer layer = stage.layers.get(i);
            if (!"emitter".equals(layer.type) || VfxSettings.skips(layer)) continue;
            float local = seconds - layer.at;
            if (local < 0) continue;
            // A burst count fires only once per instance. The continuous rate below runs only
            // within [at, at + duration].
            if (layer.count > 0 && !fired[i]) {
                fired[i] = true;
                spawn(layer, layer.count);
            }
            if (layer.rate == null || local > layer.duration) continue;
            // The 0.01 floor avoids dividing by zero when duration is 0.
            float progress = class_3532.method_15363(local / Math.max(0.01f, layer.duration), 0f, 1f);
            // The rate is per second and one tick is 0.05 s. The fraction carries over, so 30/s
            // gives 1.5 per tick and alternates spawning 1 and 2.
            accumulators[i] += layer.rate.sample(progress) * 0.05f;
            int amount = (int) accumulators[i];
            if (amount > 0) {
                accumulators[i] -= amount;
                spawn(layer, amount);
            }
        }
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            particle.tick();
            // Removing through the iterator avoids modifying the list while looping over it.
            if (!particle.alive()) iterator.remove();
        }
        for (RibbonState ribbon : ribbons) {
            VfxLayer layer = ribbon.layer;
            float local = seconds - layer.at;
            // Nodes are added only while an anchor entity is set. Without a bone pose, the node
            // goes at origin plus the raw offset.
            if (local >= 0 && local <= layer.duration && anchorEntity != null) {
                VfxBones.Pose pose = VfxBones.of(anchorEntity, layer.bone,
                        new Vector3f((float) layer.offset.field_1352, (float) layer.offset.field_1351,
                        (float) layer.offset.field_1350), 0f);
                ribbon.nodes.add(new RibbonNode(pose != null
                        ? pose.origin() : origin.method_1019(layer.offset), seconds));
            }
            // Nodes are pruned even after the layer window closes, so the trail keeps fading after
            // emission stops.
            ribbon.nodes.removeIf(n -> seconds - n.time() > layer.ribbonLifetime);
        }
    }

    public boolean done() {
        // Terminado = pasó la duración y ya no queda nada vivo, o se agotó el margen máximo.
        boolean ribbonsDone = ribbons.isEmpty()
                || ribbons.stream().allMatch(r -> r.nodes.isEmpty());
        // && binds tighter than ||, so this is a hard stop 200 ticks past the stage duration, or
        // an early stop 20 ticks past it once no particles or ribbon nodes remain. With duration 2
        // s (40 ticks), it ends after tick 60 if empty and always after tick 240.
        return ticks > stage.duration * 20f + 200 || ticks > stage.duration * 20f + 20
                && particles.isEmpty() && ribbonsDone;
    }

    /** Tiempo de reproducción actual del vfx, en segundos. */
    public float timeSeconds(float partialTick) {
        return (ticks + partialTick) / 20f;
    }

    /** Capas cinemáticas: las barras y el congelado de frame; el jugador puede desactivarlas. */
    public static boolean isCinematic(VfxLayer layer) {
        return "letterbox".equals(layer.type) || "impact_frame".equals(layer.type);
    }

    /** Entidad que lleva el vfx, si la hay. */
    @Nullable public class_1297 anchorEntity() { return anchorEntity; }

    /** Sigue a una entidad con el origen: las capas {@code bone:} se anclan a sus huesos.
     *  Al morir la entidad se queda en el último origen. */
    public void attach(class_1297 entity) { this.anchorEntity = entity; }

    /** Deja de seguir a la entidad: el lanzamiento queda donde estaba. */
    public void keepOrigin() { this.followEntity = false; }

    /** Progreso 0..1 de una capa en el tiempo de reproducción actual. */
    public float progress(VfxLayer layer, float partialTick) {
        // The result is clamped, so before at it reads 0 and after the end it reads 1.
        return class_3532.method_15363((timeSeconds(partialTick) - layer.at) / Math.max(0.01f, layer.duration),
                0f, 1f);
    }

    /** Capas que van a la pantalla del jugador. */
    public static boolean isScreenLayer(VfxLayer layer) {
        return "flash".equals(layer.type) || "screen".equals(layer.type)
                || "shake".equals(layer.type) || "fog".equals(layer.type)
                || "cartel".equals(layer.type) || "dibujo".equals(layer.type)
                || isCinematic(layer);
    }

    /** ¿Puede esta capa verse ahora? Revisa el ajuste del jugador y el tiempo. Las de pantalla
     *  además dependen de la entidad ancla y de la cámara (recalculado una vez por segundo). */
    public boolean visible(VfxLayer layer, float partialTick) {
        if (VfxSettings.skips(layer)) return false;
        if (isCinematic(layer) && !VfxSettings.cinematics()) return false;
        if (isScreenLayer(layer) && !screenAllowed()) return false;
        float now = timeSeconds(partialTick);
        // Both ends of the window are inclusive.
        return now >= layer.at && now <= layer.at + layer.duration;
    }

    // ---- pantalla: distancia y ángulo de la cámara a la entidad ancla ----
    // Cacheado ~1/s.
    private long screenAt = -4611686018427387904L;
    private boolean screenOk;
    // Alcance por defecto de las capas de pantalla, en bloques.
    private static final float PLAYER_SCREEN_RANGE = 48f;

    private boolean screenAllowed() {
        long now = System.currentTimeMillis();
        // This is recomputed at most once per wall-clock second, not per tick, so the result can
        // lag by up to that long.
        if (now - screenAt > 1000L) {
            screenAt = now;
            screenOk = computeScreenAllowed();
        }
        return screenOk;
    }

    /** Alcance de la vista: el mayor que declare alguna capa de pantalla, o el por defecto. */
    private float screenRange() {
        // Layers can widen the range but never shrink it below 48.
        float range = PLAYER_SCREEN_RANGE;
        for (VfxLayer layer : stage.layers) {
            if (isScreenLayer(layer)) range = Math.max(range, layer.range);
        }
        return range;
    }

    private boolean computeScreenAllowed() {
        // Only an AbstractWaifuEntity with method_6181() true can allow screen layers. Any other
        // anchor, or none, returns false.
        if (anchorEntity instanceof AbstractWaifuEntity w && w.method_6181()) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1773 == null || mc.field_1724 == null) return false;
            class_4184 camera = mc.field_1773.method_19418();
            // The point is raised by half of w.method_17682() above the entity position.
            class_243 to = w.method_19538().method_1031(0, w.method_17682() * 0.5, 0)
                    .method_1020(camera.method_19326());
            double d = to.method_1033();
            if (d > screenRange()) return false;
            // Within 3 blocks the screen layer is allowed whatever the camera angle.
            if (d < 3.0) return true;
            Vector3f look = camera.method_19335();
            // Solo si la entidad está más o menos delante de la cámara.
            return (to.field_1352 * look.x() + to.field_1351 * look.y() + to.field_1350 * look.z()) / d > 0.5;
        }
        return false;
    }

    private void spawn(VfxLayer layer, int amount) {
        Anchor anchor = anchor(layer);
        amount = VfxManager.scaleForDistance(anchor.position(), amount);
        Random random = ThreadLocalRandom.current();
        for (int i = 0; i < amount; i++) {
            // Both limits are checked per particle. Once either refuses, the rest of the batch is
            // dropped, not deferred.
            if (particles.size() >= cap || !VfxManager.reserve()) return;
            class_243 spawn = shape(layer, anchor.position(), random);
            class_243 baseDir = direction(layer, spawn, anchor, random);
            if ("cone".equals(layer.shape)) {
                // Dispersión mínima del cono aunque el radio sea 0.
                baseDir = perturb(baseDir, Math.max(0.12f, layer.radius), random);
            }
            // Speed is per second and is divided by 20 for per tick. Life is in seconds and
            // becomes ticks below, with a floor of 1 tick.
            float speed = class_3532.method_16439(random.nextFloat(), layer.speed[0], layer.speed[1]) / 20f;
            float life = class_3532.method_16439(random.nextFloat(), layer.lifetime[0], layer.lifetime[1]);
            class_243 velocity = baseDir.method_1021(speed);
            // This spreads a batch across the tick. Particle i gets a fraction in [i/amount,
            // (i+1)/amount), is pushed that far along its velocity and is aged by the same amount,
            // so a batch does not clump at one point.
            float delay = (i + random.nextFloat()) / Math.max(1, amount);
            spawn = spawn.method_1019(velocity.method_1021(delay));
            class_243 tangent = velocity.method_1036(unit(random));
            // The cross product is near zero when the velocity is zero or parallel to the random
            // axis. In that case up is used.
            tangent = tangent.method_1027() < 1.0E-8 ? new class_243(0, 1, 0) : tangent.method_1029();
            Particle particle = new Particle(spawn, velocity, Math.max(1f, life * 20f),
                    layer.size[0], layer.size[1], layer.color != null ? layer.color : Gradient.WHITE,
                    layer.texture, layer.additive, random.nextFloat(), layer.gravity,
                    layer.stretch, layer.core, layer.swirl, tangent, layer.rainbow);
            particle.age = delay;
            particle.multiply = layer.multiply;
            particle.drag = layer.drag;
            particle.turbulence = layer.turbulence;
            particle.spin = layer.spin;
            particles.add(particle);
        }
    }

    record Anchor(class_243 position, @Nullable class_243 axis) {}

    /**
     * Ancla de la capa: si apunta a un hueso y hay entidad con GeckoLib, el hueso animado;
     * si no, la aproximación por geometría (pecho hacia el forward, manos a los lados).
     */
    Anchor anchor(VfxLayer layer) {
        // Hueso real animado (GeckoLib): prioridad absoluta.
        if (layer.anchor.startsWith("bone:") && anchorEntity != null) {
            String bone = layer.anchor.substring("bone:".length());
            // Eje local que se rota con el hueso.
            Vector3f axis = new Vector3f(
                    layer.boneAxis[0], layer.boneAxis[1], layer.boneAxis[2]);
            VfxBones.Pose pose = VfxBones.of(anchorEntity, bone,
                    new Vector3f((float) layer.offset.field_1352, (float) layer.offset.field_1351,
                    (float) layer.offset.field_1350), 0f, axis);
            // If the pose is null, the code falls through to the geometric approximation below.
            if (pose != null) return new Anchor(pose.origin(), pose.axis());
        }
        class_243 base = switch (layer.anchor) {
            case "target" -> target();
            case "cast" -> castOrigin != null ? castOrigin : origin;
            default -> origin;
        };
        if (layer.anchor.startsWith("bone:")) {
            // Aproximación geométrica del hueso (sin GeckoLib / entidad ausente).
            if (BONE_WARNED.add(layer.anchor)) {
                LOG.info("[vfx] hueso '{}' no disponible (entidad sin GeckoLib, sin renderizar o nombre mal); uso la aproximacion del pecho",
                        layer.anchor.substring("bone:".length()));
            }
            class_243 right = look.method_1036(UP);
            right = right.method_1027() < 1.0E-6 ? new class_243(1, 0, 0) : right.method_1029();
            // Any bone name starting with "left" goes to the negative side. Every other name goes
            // right.
            boolean left = layer.anchor.startsWith("bone:left");
            double s = entityScale();
            // For scale 1 this is 1.35 up, 0.35 to the side and 0.2 forward.
            base = origin.method_1031(0, 1.35 * s, 0).method_1019(right.method_1021((left ? -0.35 : 0.35) * s))
                    .method_1019(look.method_1021(0.2 * s));
        }
        class_243 off = local(layer.offset);
        // Las capas ancladas a la entidad / sus huesos escalan con el tamaño de la entidad;
        // las de target/cast no (están en el mundo).
        if ("entity".equals(layer.anchor) || layer.anchor.startsWith("bone:")) {
            off = off.method_1021(entityScale());
        }
        return new Anchor(base.method_1019(off), null);
    }

    /** Escala visual de la entidad ancla: las capas a su cuerpo/manos se agrandan con ella. */
    double entityScale() {
        return anchorEntity instanceof class_1309 living
                ? living.method_55693() : 1.0;
    }

    /** Convierte un offset en coordenadas locales (x derecha, y arriba, z forward) a mundo. */
    public class_243 local(class_243 offset) {
        // A purely vertical offset needs no rotation and is returned as it is.
        if (offset.field_1352 == 0 && offset.field_1350 == 0) return offset;
        // Look is flattened to the horizontal, so pitch never tilts offsets. Near-vertical look
        // falls back to +Z.
        class_243 forward = new class_243(look.field_1352, 0, look.field_1350);
        forward = forward.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : forward.method_1029();
        // Forward (0,0,1) gives right (-1,0,0), so offset (1,2,3) maps to (-1,2,3).
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
        return right.method_1021(offset.field_1352).method_1031(0, offset.field_1351, 0)
                .method_1019(forward.method_1021(offset.field_1350));
    }

    /**
     * Punto al que apunta el anclaje "target": el fijado si lo hay, si no el que publique la
     * entidad ancla ({@link VfxTargeted}); sin dato, 6 bloques al frente.
     */
    @Nullable class_243 fixedTarget;

    public class_243 target() {
        if (fixedTarget != null) return fixedTarget;
        if (anchorEntity instanceof VfxTargeted targeted) {
            class_243 target = targeted.vfxTarget();
            if (target != null) return target;
        }
        class_243 forward = new class_243(look.field_1352, 0, look.field_1350);
        forward = forward.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : forward.method_1029();
        // The fallback point is 6 blocks ahead on the horizontal, at origin height.
        return origin.method_1019(forward.method_1021(6));
    }

    /** Punto de la capa en el mundo: el mismo anclaje que usa el sistema de partículas para
     *  esa capa (ancla + {@code layer.offset} orientado con {@link #local}). */
    public class_243 point(VfxLayer layer) {
        return anchor(layer).position();
    }

    /** Segundos desde el inicio de la capa, sin acotar a la duración. */
    public float localSeconds(VfxLayer layer, float partialTick) {
        return timeSeconds(partialTick) - layer.at;
    }

    private class_243 shape(VfxLayer layer, class_243 base, Random random) {
        double angle = random.nextDouble() * Math.PI * 2;
        switch (layer.shape) {
            case "disc" -> {
                // The square root makes the points uniform over the disc's area, not bunched at
                // the centre.
                double r = layer.radius * Math.sqrt(random.nextDouble());
                return base.method_1031(Math.cos(angle) * r, 0, Math.sin(angle) * r);
            }
            case "ring" -> {
                return base.method_1031(Math.cos(angle) * layer.radius, 0, Math.sin(angle) * layer.radius);
            }
            case "sphere" -> {
                // The cube root makes the points uniform through the sphere's volume.
                double r = layer.radius * Math.cbrt(random.nextDouble());
                return base.method_1019(unit(random).method_1021(r));
            }
            case "line" -> {
                class_243 right = look.method_1036(UP);
                right = right.method_1027() < 1.0E-6 ? new class_243(1, 0, 0) : right.method_1029();
                // Points lie in [-radius, radius] along the horizontal right axis.
                return base.method_1019(right.method_1021((random.nextDouble() * 2 - 1) * layer.radius));
            }
            case "cone" -> {
                // The cone's start jitter is at most a quarter of its radius. The spread comes
                // from perturb.
                return base.method_1019(unit(random).method_1021(layer.radius * 0.25 * random.nextDouble()));
            }
            default -> {
                return base;
            }
        }
    }

    private class_243 direction(VfxLayer layer, class_243 spawn, Anchor anchor, Random random) {
        class_243 base = anchor.position();
        return switch (layer.direction) {
            case "outward" -> {
                // Outward is horizontal only. A spawn exactly at the centre gets a random
                // horizontal direction.
                class_243 radial = new class_243(spawn.field_1352 - base.field_1352, 0,
                        spawn.field_1350 - base.field_1350);
                yield radial.method_1027() < 1.0E-6 ? horizontal(random) : radial.method_1029();
            }
            case "inward" -> {
                class_243 inward = base.method_1020(spawn);
                yield inward.method_1027() < 1.0E-6 ? unit(random) : inward.method_1029();
            }
            case "up" -> UP;
            case "down" -> new class_243(0, -1, 0);
            case "forward", "look" -> look;
            // Eje del hueso si lo hay; si no, la mirada.
            case "bone" -> anchor.axis() != null ? anchor.axis() : look;
            // Back has a slight 0.15 lift before normalising.
            case "back" -> new class_243(-look.field_1352, 0.15, -look.field_1350).method_1029();
            default -> unit(random);
        };
    }

    private static class_243 perturb(class_243 basis, float spread, Random random) {
        class_243 jittered = basis.method_1019(unit(random).method_1021(spread));
        return jittered.method_1027() < 1.0E-6 ? basis : jittered.method_1029();
    }

    private static class_243 unit(Random random) {
        // A uniform z in [-1, 1] with a uniform angle gives a uniform direction on the sphere. The
        // max(0, ...) guards against rounding below zero.
        double z = random.nextDouble() * 2 - 1;
        double angle = random.nextDouble() * Math.PI * 2;
        double radius = Math.sqrt(Math.max(0, 1 - z * z));
        return new class_243(Math.cos(angle) * radius, z, Math.sin(angle) * radius);
    }

    private static class_243 horizontal(Random random) {
        double angle = random.nextDouble() * Math.PI * 2;
        return new class_243(Math.cos(angle), 0, Math.sin(angle));
    }
}
