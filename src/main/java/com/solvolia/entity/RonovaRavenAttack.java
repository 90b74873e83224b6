/*
 * Builds one raven wave for the boss. launch picks one or two release points beside and a little
 * ahead of the caster. It casts a block ray from each point to a fixed aim point on the victim,
 * plays a raven effect along each ray up to where it stopped, and keeps only the points whose ray
 * hit nothing. The record stores that aim point and those origins, and arrived later repeats the
 * same ray from each stored origin, so launch must run before arrived.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/** One raven wave: every raven released from beside the caster with a clear
 *  block path to the target is kept, and {@link #arrived} recounts how many of
 *  those paths are still clear. */
record RonovaRavenAttack(class_243 target, List<class_243> origins) {
    static final int RELEASE_TICKS = 3;
    static final int FLIGHT_TICKS = 8;

    static RonovaRavenAttack launch(class_1308 caster, class_1309 victim, int comboStep,
            float scale, double hover) {
        // The aim point is the victim's position raised by 0.48 of its height, and it stays fixed
        // for the record's lifetime.
        class_243 target = victim.method_19538().method_1031(0, victim.method_17682() * 0.48, 0);
        // This is the horizontal direction from caster to victim. When the two stand almost on one
        // column its squared length falls under 1.0E-6, so a direction built from the caster's own
        // facing angle is used instead of normalising a near-zero vector.
        class_243 forward = victim.method_19538().method_1020(caster.method_19538())
                .method_18805(1, 0, 1).method_1029();
        if (forward.method_1027() < 1.0E-6) forward = class_243.method_1030(0, caster.method_36454());
        // Swapping x and z with one sign flip turns forward by a right angle, so the two release
        // points sit 1.7 × scale apart, for example 1.7 blocks at scale 1.
        class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352).method_1021(0.85 * scale);
        class_243 center = caster.method_19538().method_1031(0, hover + 1.4 * scale, 0)
                .method_1019(forward.method_1021(0.42 * scale));
        List<class_243> origins = new ArrayList<>(2);
        // comboStep picks the side: step 0 releases only at center minus right, step 1 only at
        // center plus right, and any other step releases from both.
        if (comboStep != 1) release(caster, center.method_1020(right), target, origins);
        if (comboStep != 0) release(caster, center.method_1019(right), target, origins);
        // The list may be empty when every ray was blocked, and arrived then returns 0.
        return new RonovaRavenAttack(target, List.copyOf(origins));
    }

    private static void release(class_1308 caster, class_243 start, class_243 end,
            List<class_243> origins) {
        class_3965 contact = caster.method_37908().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        // The effect is played for every release and ends at the contact point, so a blocked raven
        // still shows, although its origin is not kept.
        VfxNet.playBetween(caster, "ronova/jefe", "cuervo_basico", start, contact.method_17784());
        if (contact.method_17783() == class_239.class_240.field_1333) origins.add(start);
    }

    /**
     * The result runs from 0 to origins.size(). It rays toward the stored target, not the victim's
     * current position.
     */
    int arrived(class_1308 caster) {
        int clear = 0;
        for (class_243 start : origins) {
            class_3965 contact = caster.method_37908().method_17742(new class_3959(start, target,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
            if (contact.method_17783() == class_239.class_240.field_1333) clear++;
        }
        return clear;
    }
}
