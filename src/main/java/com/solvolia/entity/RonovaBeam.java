package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2183;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * The laser beam: a charge telegraph ({@code laser_carga} along the aim ray),
 * then a hit ({@code laser_haz} out to the first solid block or the aimed end)
 * with an impact effect ({@code laser_impacto} at the end point). Pure
 * geometry and VFX.
 */
record RonovaBeam(class_243 origin, class_243 aimedEnd) {

    /**
     * One effect name shared by the charge, beam and impact visuals.
     */
    static final String EFFECT = "ronova/jefe";
    /** Charge telegraph length in ticks. */
    static final int CHARGE_TICKS = 28;
    /** Total cast length in ticks. */
    static final int CAST_TICKS = 42;
    static final float WAIFU_HOVER = 1.1F;
    /**
     * Beam half-thickness: entity boxes are grown by this much before the ray test.
     */
    private static final double HIT_RADIUS = 0.21;

    /**
     * Aims from a point raised above the caster and offset forward and to its
     * right, toward the target's upper body. The forward axis is horizontal and
     * falls back to the caster's yaw when the target is straight above or below.
     */
    static RonovaBeam aim(class_1308 caster, class_1309 target,
                          double range, float scale, double rise) {
        // Horizontal direction from caster to target; it has zero length when the two share x and
        // z.
        class_243 f = target.method_19538().method_1020(caster.method_19538()).method_18805(1, 0, 1).method_1029();
        if (f.method_1027() == 0) {
            f = class_243.method_1030(0f, caster.method_36454());
        }
        class_243 side = new class_243(-f.field_1350, 0, f.field_1352);
        // With scale 1 and rise 0 the origin sits 1.45 above the caster's position, 0.56 forward
        // and 0.42 to the side; all three scale linearly, so scale 2 gives 2.9, 1.12 and 0.84.
        class_243 origin = caster.method_19538().method_1031(0, rise + 1.45 * scale, 0).method_1019(f.method_1021(0.56 * scale)).method_1019(side.method_1021(0.42 * scale));
        // Aims at 55% of the target's height.
        class_243 targetPoint = target.method_19538().method_1031(0, target.method_17682() * 0.55, 0);
        class_243 aim = targetPoint.method_1020(origin).method_1029();
        // aimedEnd is always range blocks from origin, before any block shortens it.
        return new RonovaBeam(origin, origin.method_1019(aim.method_1021(range)));
    }

    /** Turns the caster to look at {@link #aimedEnd()} and aligns its body with its yaw. */
    void face(class_1308 caster) {
        caster.method_5702(class_2183.class_2184.field_9851, aimedEnd);
        caster.method_5636(caster.method_36454());
    }

    /** Plays the charge telegraph along the beam. */
    void warn(class_1308 caster) {
        // The end is traced again here and in fire, so a block change between the two calls can
        // make the telegraph and the hit differ in length.
        VfxNet.playBetween(caster, EFFECT, "laser_carga", origin, end(caster));
    }

    /**
     * Fires the beam: plays the beam line and an impact effect at the end point,
     * then returns every living entity accepted by {@code canHit} whose box,
     * grown by {@code HIT_RADIUS}, contains the origin or is crossed by the beam.
     * A beam shorter than {@code HIT_RADIUS} hits nothing.
     */
    List<class_1309> fire(class_1308 caster, Predicate<class_1309> canHit) {
        class_243 end = end(caster);
        VfxNet.playBetween(caster, EFFECT, "laser_haz", origin, end);
        VfxNet.play(caster, EFFECT, "laser_impacto", end);
        // When a block cut the beam, the hit segment stops HIT_RADIUS short of the block face, so
        // a grown box just behind the block is not reached through it.
        class_243 hitEnd = end.equals(aimedEnd) ? end
                : end.method_1020(end.method_1020(origin).method_1029().method_1021(HIT_RADIUS));
        // The effects above still play when this returns empty.
        if (origin.method_1025(end) <= HIT_RADIUS * HIT_RADIUS) {
            return List.of();
        }
        // The grown box around the segment is only a coarse query; the lambda does the exact test.
        return caster.method_37908().method_8390(class_1309.class,
                new class_238(origin, end).method_1014(HIT_RADIUS),
                e -> e.method_5805() && canHit.test(e)
                        && (e.method_5829().method_1014(HIT_RADIUS).method_1006(origin)
                        || e.method_5829().method_1014(HIT_RADIUS).method_992(origin, hitEnd).isPresent()));
    }

    private class_243 end(class_1308 caster) {
        class_3965 wall = caster.method_37908().method_17742(new class_3959(origin, aimedEnd,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        // Any trace result other than field_1333 ends the beam at the hit position.
        return wall.method_17783() == class_239.class_240.field_1333 ? aimedEnd : wall.method_17784();
    }
}
