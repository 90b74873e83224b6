package com.solvolia.vfx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Las instancias vivas del juego + el contador global de partículas.
 * {@code playOn} sigue al entity.
 */
public final class VfxManager {

    private static final List<VfxInstance> INSTANCES = new ArrayList<>();
    /**
     * This counts particles at the start of the current tick plus reservations made since then. It
     * is rebuilt every tick.
     */
    private static int live;

    private VfxManager() {}

    /** Dispara un efecto en una posición fija, orientado a {@code look}. */
    public static void play(String effectId, String stage, class_243 origin, class_243 look) {
        VfxStage s = VfxLoader.load(effectId, stage);
        if (s == null) return;
        INSTANCES.add(new VfxInstance(s, origin, look));
    }

    public static void playOn(String effectId, String stage, class_1297 entity) {
        playOn(effectId, stage, entity, 0f);
    }

    /** Dispara un efecto pegado a {@code entity}, con un retardo de {@code delaySeconds}. */
    public static void playOn(String effectId, String stage, class_1297 entity, float delaySeconds) {
        VfxStage s = VfxLoader.load(effectId, stage);
        if (s == null) return;
        VfxInstance inst = new VfxInstance(s, entity.method_19538(), entity.method_5720(), delaySeconds);
        inst.attach(entity);
        INSTANCES.add(inst);
    }

    /** El efecto va pegado a {@code entity} pero arranca en {@code origin}. */
    public static void playAt(String effectId, String stage, class_1297 entity, class_243 origin) {
        playBetween(effectId, stage, entity, origin, null);
    }

    /** {@link #playAt} con destino fijo {@code end}; con {@code null} se orienta con la mirada
     *  de {@code entity}. */
    public static void playBetween(String effectId, String stage, class_1297 entity, class_243 origin,
            @Nullable class_243 end) {
        VfxStage s = VfxLoader.load(effectId, stage);
        if (s == null) return;
        // With end null, the orientation follows the entity's look, as in playOn.
        class_243 aim = end == null ? entity.method_5720() : end.method_1020(origin);
        VfxInstance inst = new VfxInstance(s, origin, aim);
        inst.fixedTarget = end;
        inst.attach(entity);
        inst.keepOrigin();
        INSTANCES.add(inst);
    }

    public static void tick() {
        VfxTriggers.tick();
        VfxCasters.tick();
        VfxSky.tick();
        // The count is taken before instances tick, so particles that die this tick still occupy
        // the cap until the next tick. reserve() adds new emissions on top.
        live = 0;
        for (VfxInstance instance : INSTANCES) {
            live += instance.particles.size(); // contadas antes de tickear las instancias
        }
        Iterator<VfxInstance> it = INSTANCES.iterator();
        while (it.hasNext()) {
            VfxInstance inst = it.next();
            inst.tick();
            if (inst.done()) it.remove();
        }
    }

    public static int globalCap() {
        return VfxSettings.quality().cap;
    }

    /** Cupo global de partículas: ¿queda sitio para una nueva emisión? */
    static boolean reserve() {
        // Example: with a cap of 1000 and live at 1000, this returns false and nothing is counted.
        if (live >= globalCap()) return false;
        live++;
        return true;
    }

    // ---- escalado por calidad y distancia a la cámara: hasta 24 bloques sin recorte, hasta 48
    // a la mitad, más lejos a un cuarto (siempre al menos 1).

    static int scaleForDistance(class_243 at, int amount) {
        // Zero or negative amounts are returned unchanged. A positive amount never drops below 1.
        if (amount <= 0) return amount;
        // la calidad cambia la cantidad base; el recorte por distancia baja desde ahí
        amount = Math.max(1, Math.round(amount * VfxSettings.quality().particles));
        if (amount <= 1) return amount;
        class_310 mc = class_310.method_1551();
        // Without a camera, only quality scaling applies.
        if (mc.field_1773 == null || mc.field_1773.method_19418() == null) return amount;
        // Squared distance is compared with 24² and 48², which avoids a square root.
        double d2 = mc.field_1773.method_19418().method_19326().method_1025(at);
        if (d2 <= 24.0 * 24.0) return amount;
        int out = d2 <= 48.0 * 48.0 ? amount / 2 : amount / 4;
        return Math.max(1, out);
    }

    public static int liveParticles() {
        return live;
    }

    public static void clear() {
        // This does not touch the loader cache. live is recomputed on the next tick.
        INSTANCES.clear();
        VfxSky.clear();
    }

    public static List<VfxInstance> instances() {
        // This is a read-only view that reflects later changes to the list, not a copy.
        return Collections.unmodifiableList(INSTANCES);
    }

    /** Todas las partículas vivas. */
    public static List<Particle> particles() {
        // A new list is built on each call, but the particle objects are shared with their
        // instances.
        List<Particle> out = new ArrayList<>();
        for (VfxInstance instance : INSTANCES) out.addAll(instance.particles);
        return out;
    }
}
