/*
 * Geometry for an X-shaped strike. face turns the caster toward a point in the horizontal plane
 * and returns that unit direction. hits and spikes take that direction as forward and build two
 * diagonal arms from it through arms, then test distances along them or place points on them. All
 * work happens in the horizontal plane.
 */
package com.solvolia.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/** Geometry of Ronova's {@code X} strike: two diagonal arms crossing at a
 *  centre, used for hit tests and spike positions. */
final class RonovaX {
    /**
     * REACH is the half-length of each arm and HALF_WIDTH its half-thickness, both in blocks.
     */
    static final double REACH = 8.5, HALF_WIDTH = 1.1, SEARCH = 9.5;
    private RonovaX() {}

    static class_243 face(class_1308 caster, class_243 point) {
        class_243 d = point.method_1020(caster.method_19538()).method_18805(1, 0, 1);
        // If the point lies almost straight above or below the caster, the caster's own facing
        // angle supplies the direction so normalising never sees a zero vector.
        if (d.method_1027() < 0.0001) d = class_243.method_1030(0, caster.method_36454());
        d = d.method_1029();
        // Degrees of atan2(z, x) minus 90 gives the yaw passed to all three rotation setters. For
        // example, d = (0, 0, 1) gives 90 − 90 = 0.
        float yaw = (float) (class_3532.method_15349(d.field_1350, d.field_1352)
                * (180.0F / (float) Math.PI)) - 90f;
        caster.method_36456(yaw); caster.method_5636(yaw); caster.method_5847(yaw);
        return d;
    }

    static boolean hits(class_243 centre, class_243 forward, class_1297 entity) {
        // Height is dropped, so an entity's vertical offset never affects the test.
        class_243 rel = entity.method_19538().method_1020(centre).method_18805(1,0,1);
        for (class_243 arm : arms(forward)) {
            // along is the projection onto the unit arm and across is the perpendicular distance.
            // Each arm is a strip 17 blocks long and 2.2 wide centred on the crossing, and either
            // arm is enough. For example, along 3 and across 0.5 is a hit.
            double along = rel.method_1026(arm);
            double across = rel.method_1020(arm.method_1021(along)).method_1033();
            if (Math.abs(along) <= REACH && across <= HALF_WIDTH) return true;
        }
        return false;
    }

    static List<class_243> spikes(class_243 centre, class_243 forward) {
        // The list holds nine points: the centre plus four per arm at −5.5, −2.6, 2.6 and 5.5
        // blocks.
        List<class_243> out = new ArrayList<>(9);
        out.add(centre);
        for (class_243 arm : arms(forward))
            for (double t : new double[]{-5.5, -2.6, 2.6, 5.5})
                out.add(centre.method_1019(arm.method_1021(t)));
        return out;
    }

    private static class_243[] arms(class_243 forward) {
        // right is forward turned a right angle and has the same length. forward + right and
        // forward − right, once normalised, therefore lie 45° either side of forward and form the
        // X.
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
        return new class_243[]{forward.method_1019(right).method_1029(),
                forward.method_1020(right).method_1029()};
    }
}
