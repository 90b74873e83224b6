package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Lowers a sitting waifu's whole model so she sits on the floor, with a
 * slight breathing bob while seated.
 */
public final class WaifuSittingPose {

    /** How far the model is lowered while sitting. */
    private static final float FLOOR_SINK = 0.62f;

    /** Seated-breath amplitude. */
    private static final float BREATH_UNITS = 0.012f;

    /** Seated-breath clock speed, radians per tick. */
    private static final float BREATH_SPEED = 0.055f;

    /**
     * Static helper only, never instantiated.
     */
    private WaifuSittingPose() {}

    /** Root-transform pass for a whole-model renderer: seat her on the floor. */
    public static void apply(AbstractWaifuEntity waifu, class_4587 poseStack, float partialTick) {
        // When method_6172 is false, the pose stack is left untouched.
        if (!waifu.method_6172()) {
            return;
        }
        // Ticks plus the partial tick, so the bob moves smoothly between ticks.
        float t = waifu.field_6012 + partialTick;
        float breath = class_3532.method_15374(t * BREATH_SPEED) * BREATH_UNITS;
        // Breath is added to the negative sink, so a positive breath lifts her slightly.
        poseStack.method_22904(0.0, -(double) FLOOR_SINK + breath, 0.0);
    }
}
