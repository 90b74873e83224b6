package com.solvolia.entity.client;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Easer for a bone's yaw turn, holding its own ease state.
 *
 * <p>The bone is read and written raw: the yaw read back is attributed to the
 * turn only while it still equals what {@code apply} wrote last frame —
 * otherwise something else wrote it in between, and stacking the smoothed
 * turn onto it would compound frame over frame.
 */
public final class BoneTurn {

    private static final float EASE_PER_FRAME = 0.22f;
    private static final float SETTLED = 0.0001f;

    private float applied;
    private float written = Float.NaN;
    private float eased;

    /** Drop the ease. */
    public void reset() {
        applied = 0;
        written = Float.NaN;
        eased = 0;
    }

    /** Ease toward {@code objective} (radians) and turn {@code bone} by the result. */
    public void apply(@Nullable GeoBone bone, float objective) {
        // A null bone leaves all state untouched, so the ease does not advance that frame.
        if (bone == null) return;
        // Each frame closes 22% of the gap. With an objective of 1 from rest, eased runs 0.22,
        // 0.3916, 0.5254.
        eased += (objective - eased) * EASE_PER_FRAME;
        // Settle a departing turn to a true zero: easing never reaches it
        // exactly.
        if (objective == 0 && Math.abs(eased) < SETTLED) eased = 0;
        float raw = bone.getRotY();
        // written starts as NaN, which equals nothing. So after construction or reset, the raw yaw
        // is taken whole as the pose.
        float pose = raw == written ? raw - applied : raw;
        float result = pose + eased;
        bone.setRotY(result);
        applied = eased;
        written = result;
    }
}
