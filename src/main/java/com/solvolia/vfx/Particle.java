package com.solvolia.vfx;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Una partícula viva de una capa {@code emitter}. Posición en bloques, velocidad en bloques por
 * tick y edad en ticks; las fuerzas de la capa van por segundo.
 */
public final class Particle {

    public class_243 pos;
    public class_243 vel;
    public final float lifeTicks;
    public final float sizeStart;
    public final float sizeEnd;
    public final Gradient color;
    public final String texture;
    public final boolean additive;
    public final float phase;          // 0..1 al azar: giro y tono propios
    public final float gravity;        // bloques/s² hacia abajo
    public final float stretch;
    public final float core;
    public final float swirl;          // rad/s: la velocidad gira alrededor de tangent
    public final class_243 tangent;    // unitario, perpendicular a la velocidad inicial
    public final float rainbow;

    public float age;
    public boolean multiply;
    public float drag;                 // frenado por segundo (>= 0)
    public float turbulence;           // empujón al azar, bloques/s² (>= 0)
    public float spin;

    public Particle(class_243 pos, class_243 vel, float lifeTicks, float sizeStart, float sizeEnd,
            Gradient color, String texture, boolean additive, float phase, float gravity,
            float stretch, float core, float swirl, class_243 tangent, float rainbow) {
        this.pos = pos;
        this.vel = vel;
        this.lifeTicks = lifeTicks;
        this.sizeStart = sizeStart;
        this.sizeEnd = sizeEnd;
        this.color = color;
        this.texture = texture;
        this.additive = additive;
        this.phase = phase;
        this.gravity = gravity;
        this.stretch = stretch;
        this.core = core;
        this.swirl = swirl;
        this.tangent = tangent;
        this.rainbow = rainbow;
    }

    /** Un tick: envejece, aplica las fuerzas a la velocidad y mueve. */
    public void tick() {
        age++;
        class_243 v = vel;
        if (swirl != 0f) v = rotate(v, tangent, swirl * 0.05f);
        // One tick is 0.05 s and velocity is per tick, so an acceleration per s² scales by 1/400.
        if (gravity != 0f) v = v.method_1031(0, -gravity / 400f, 0);
        if (turbulence > 0f) {
            Random random = ThreadLocalRandom.current();
            float push = turbulence / 400f;
            v = v.method_1031((random.nextFloat() * 2f - 1f) * push, (random.nextFloat() * 2f - 1f) * push,
                    (random.nextFloat() * 2f - 1f) * push);
        }
        if (drag > 0f) v = v.method_1021(Math.exp(-drag * 0.05f));
        vel = v;
        pos = pos.method_1019(vel);
    }

    public boolean alive() {
        return age < lifeTicks;
    }

    /** Edad de 0 (nace) a 1 (muere), entre ticks. */
    public float normalizedAge(float partialTick) {
        return class_3532.method_15363((age + partialTick) / lifeTicks, 0f, 1f);
    }

    /** {@code v} girado {@code angle} radianes alrededor del eje unitario {@code axis}. */
    private static class_243 rotate(class_243 v, class_243 axis, float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return v.method_1021(cos).method_1019(axis.method_1036(v).method_1021(sin))
                .method_1019(axis.method_1021(axis.method_1026(v) * (1 - cos)));
    }
}
