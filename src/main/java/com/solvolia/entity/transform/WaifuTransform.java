package com.solvolia.entity.transform;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Transformación en juego de la waifu, descrita por datos (ver {@link TransformSpec}). El estado
 * es el nombre y el tick de inicio guardados en la entidad; cada tick se ejecutan las fases,
 * giros, auras y golpes que declare la spec.
 */
public final class WaifuTransform {

    private WaifuTransform() {}

    @Nullable
    public static TransformSpec spec(AbstractWaifuEntity w) {
        return TransformSpec.of(w.entityId(), w.transformName());
    }

    /** Nombre de la transformación activa, o null si la waifu está en su forma base. */
    @Nullable
    public static String active(AbstractWaifuEntity w) {
        // stop only resets start, so the name stays stored after the transformation ends.
        return w.transformStart() < 0 ? null : w.transformName();
    }

    /** ¿Está activa la transformación {@code nombre}? */
    public static boolean isActive(AbstractWaifuEntity w, String nombre) {
        return nombre.equals(active(w));
    }

    /** ¿Está activa la transformación {@code nombre} y el modelo muestra ya su forma? */
    public static boolean inForm(AbstractWaifuEntity w, String nombre) {
        return isActive(w, nombre) && showsForm(w);
    }

    /** Ticks desde que arrancó, o -1 si no hay transformación activa. */
    public static int elapsed(AbstractWaifuEntity w) {
        final int start = w.transformStart();
        return start < 0 ? -1 : (int) (w.method_37908().method_8510() - start);
    }

    /** Arranca la transformación por defecto. {@code false} si no se pudo (ya activa, no hay spec...). */
    public static boolean start(AbstractWaifuEntity w) {
        return start(w, "");
    }

    /**
     * Arranca la transformación {@code nombre}. {@code false} si no existe, se llama en el
     * cliente, ya está activa o la waifu está bloqueada.
     */
    public static boolean start(AbstractWaifuEntity w, String nombre) {
        final TransformSpec spec = TransformSpec.of(w.entityId(), nombre);
        if (spec == null || w.method_37908().field_9236
                || isActive(w, nombre) || isLocked(w)) return false;
        // Con el mecha desplegado, se cancela primero la transformación en curso.
        if (MechaCockpit.deployed(w)) stop(w);
        w.setTransformName(nombre);
        w.setTransformStart((int) w.method_37908().method_8510());
        runPhases(w, spec, 0);
        return true;
    }

    /** Cancela la activa. Idempotente. */
    public static void stop(AbstractWaifuEntity w) {
        if (w.transformStart() < 0) return;
        final TransformSpec spec = spec(w);
        // Clearing start first makes a second call return at once. The name is kept, so spec() and
        // the check below still see it.
        w.setTransformStart(-1);
        // La transformación por defecto con cabina de mecha suelta a sus pasajeros.
        if ("".equals(w.transformName()) && MechaCockpit.of(w) != null) w.method_5772();
        if (spec != null && spec.vfxSalir() != null) VfxNet.play(w, spec.vfxSalir());
    }

    /** Avance por tick, servidor. Delega todo a la spec. */
    public static void tick(AbstractWaifuEntity w) {
        final int t = elapsed(w);
        if (t < 0) return;
        final TransformSpec spec = spec(w);
        if (spec == null || !w.method_5805() || w.method_24345()) { stop(w); return; }

        // Without this guard, phases at tick 0 would fire twice.
        if (t > 0) runPhases(w, spec, t);              // la fase 0 ya corrió al arrancar
        for (TransformSpec.Fase f : spec.fases()) {
            // Spin window is [en, en + gira). At 36° per tick a full turn takes 10 ticks. Each
            // overlapping phase reads the current yaw and adds its own 36°.
            if (f.gira() > 0 && t >= f.en() && t < f.en() + f.gira()) {
                float deg = w.method_36454() + 36.0F;   // 36° por tick
                w.method_36456(deg);
                w.method_5636(deg);                     // cabeza
                w.method_5847(deg);                     // cuerpo
            }
        }
        // Aura: se re-dispara cada auraCada ticks mientras se muestra la forma.
        if (spec.auraVfx() != null && t >= spec.cambio() && t < spec.fin()
                && (t - spec.cambio()) % spec.auraCada() == 0) {
            VfxNet.play(w, spec.auraVfx());
        }
        // Golpes programados para este tick.
        for (TransformSpec.Golpe g : spec.golpes()) {
            if (g.en() == t) hit(w, g);
        }

        if (spec.blocked(t)) {   // quieta: sin navegación ni impulso horizontal ni hacia arriba
            w.method_5942().method_6340();
            class_243 v = w.method_18798();
            // Horizontal and upward speed are zeroed, but negative vertical speed is kept so she
            // still falls.
            w.method_18800(0, Math.min(v.field_1351, 0), 0);
        }
        // Stopping comes after this tick's effects, so golpes and phases set exactly at fin still
        // run.
        if (t >= spec.fin()) stop(w);
    }

    private static void runPhases(AbstractWaifuEntity w, TransformSpec spec, int t) {
        for (TransformSpec.Fase f : spec.fases()) {
            if (f.en() != t) continue;
            if (f.clip() != null && w instanceof GeoEntity ga) {
                ga.triggerAnim("attack_controller", f.clip());
            }
            if (f.vfx() != null) VfxNet.play(w, f.vfx());
            // Sound plays only on a server level and only when SoundCooldowns reports it ready. It
            // is then marked.
            if (f.sonido() != null && w.method_37908() instanceof class_3218 sl
                    && SoundCooldowns.ready(f.sonido())) {
                class_3414 ev = class_3414.method_47909(
                        class_2960.method_60655("solvolia", f.sonido()), 64);
                sl.method_8449(null, w, class_6880.method_40223(ev),
                        class_3419.field_15254, 1.6f, 1.0f, sl.method_8409().method_43055());
                SoundCooldowns.mark(f.sonido());
            }
        }
    }

    /** AoE circular delante de la waifu, o sobre su objetivo si está al alcance. */
    private static void hit(AbstractWaifuEntity w, TransformSpec.Golpe g) {
        // Centro: el objetivo si está dentro del alcance del golpe, si no, frente a la waifu.
        final class_1309 foe = w.method_5968();
        final class_243 lookFlat = class_243.method_1030(0, w.method_36454());
        class_243 c = w.method_19538().method_1019(
                lookFlat.method_1021(g.alcance()));
        // Centring on the target needs it alive and within alcance + radio. Otherwise the centre
        // is alcance blocks ahead along the flat yaw.
        if (foe != null && foe.method_5805() && foe.method_5739(w) <= g.alcance() + g.radio()) {
            c = foe.method_19538();
        }
        final class_238 box = new class_238(c, c)
                .method_1009(g.radio(), 2.5, g.radio());
        for (class_1309 e : w.method_37908().method_8390(class_1309.class, box,
                e -> KitEngine.isFoe(w, e))) {
            // The box corners overshoot the circle, so distance is rechecked against radio² + 4.
            // With radio 3, squared distance must be at most 13.
            if (e.method_19538().method_1025(c) > g.radio() * g.radio() + 4) continue;
            e.method_5643(w.method_48923().method_48812(w), g.dano());
            if (g.quema() > 0) e.method_5639(g.quema());
            if (g.empuje() > 0) {
                class_243 dir = e.method_19538().method_1020(w.method_19538()).method_1029()
                        .method_1021(g.empuje());
                e.method_5762(dir.field_1352, 0.35, dir.field_1350);
            } else if (g.empuje() < 0) {
                // Negative empuje pulls the entity toward the centre with strength -empuje and a
                // smaller lift.
                class_243 dir = c.method_1020(e.method_19538()).method_1029()
                        .method_1021(-g.empuje());
                e.method_5762(dir.field_1352, 0.15, dir.field_1350);
            }
        }
    }

    /** ¿La waifu está bloqueada en movimiento (tick dentro de un bloqueo de la spec)? */
    public static boolean isLocked(AbstractWaifuEntity w) {
        final int t = elapsed(w);
        final TransformSpec spec = t < 0 ? null : spec(w);
        return spec != null && spec.blocked(t);
    }

    /** ¿Es inmune al daño? Mismo criterio que {@link #isLocked}: durante los bloqueos de la spec. */
    public static boolean isImmune(AbstractWaifuEntity w) {
        final int t = elapsed(w);
        final TransformSpec spec = t < 0 ? null : spec(w);
        // Always equals isLocked.
        return spec != null && spec.blocked(t);
    }

    /**
     * ¿Muestra el modelo ahora su cuerpo de forma? Desde que la transformación cruza su
     * {@code cambio} hasta {@code fin}.
     */
    public static boolean showsForm(AbstractWaifuEntity w) {
        final int t = elapsed(w);
        if (t < 0) return false;
        final TransformSpec spec = spec(w);
        return spec != null && t >= spec.cambio() && t < spec.fin();
    }

    /** Multiplicador de daño mientras se muestra la forma; 1 en otro caso. */
    public static float damageMultiplier(AbstractWaifuEntity w) {
        TransformSpec spec = showsForm(w) ? spec(w) : null;
        return spec == null ? 1.0F : spec.danoX();
    }

    /** Tiempo transcurrido para guardar (independiente del reloj global). */
    public static int saveElapsed(AbstractWaifuEntity w) {
        // Relative ticks are saved because the absolute start tick is meaningless against another
        // world clock.
        return elapsed(w);
    }

    /** Rehidrata tras cargar el save, ajustando el tiempo con {@code blockEnd}. Fuera de rango no hace nada. */
    public static void restore(AbstractWaifuEntity w, int elapsed) {
        final TransformSpec spec = spec(w);
        if (spec == null || elapsed < 0 || elapsed >= spec.fin()) return;
        // Sets start so that elapsed() then reads blockEnd(elapsed), not the saved value. At game
        // time 5000 with blockEnd 40, start becomes 4960.
        w.setTransformStart((int) (w.method_37908().method_8510() - (long) spec.blockEnd(elapsed)));
    }
}
