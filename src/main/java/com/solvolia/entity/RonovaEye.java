/*
 * Draws the eye-volley cues; RonovaEntity schedules each warning TRACE_TICKS and each impact
 * IMPACT_TICKS after calling trace. pulse places the pupil effect above her and behind her flat
 * facing, with both offsets scaled by method_55693, and trace lifts its endpoints slightly off the
 * ground.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1308;
import net.minecraft.class_243;

final class RonovaEye {
    static final int TRACE_TICKS = 7;
    static final int IMPACT_TICKS = 20;

    private RonovaEye() { }

    static void pulse(class_1308 caster, double height, double behind) {
        class_243 forward = caster.method_5720().method_18805(1.0, 0.0, 1.0).method_1029();
        class_243 pupil = caster.method_19538().method_1031(0.0, height * caster.method_55693(), 0.0)
                .method_1020(forward.method_1021(behind * caster.method_55693()));
        VfxNet.play(caster, "ronova/jefe", "ojo_pulso", pupil);
    }

    static void trace(class_1308 caster, class_243 ground, class_243 mark) {
        VfxNet.playBetween(caster, "ronova/jefe", "ojo_trazo",
                ground.method_1031(0.0, 0.16, 0.0), mark.method_1031(0.0, 0.13, 0.0));
    }
}
