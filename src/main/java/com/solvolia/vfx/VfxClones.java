/*
 * Draws each visible clone layer by rendering the layer's anchor entity a second time through the
 * entity dispatcher, and holds static tint, glow and skin values that code running during that
 * draw can read through the accessors. render() sets these statics right before each dispatcher
 * call and resets them in a finally block; begin() and end() set and clear the same state
 * directly. All clones go into the client's shared immediate buffers, which are flushed once after
 * the loop.
 */
package com.solvolia.vfx;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;

/** Clone layer state. A clone is the anchor entity drawn again through the
 * entity dispatcher; while it draws, these statics expose the tint, glow and
 * skin to use for it. */
public final class VfxClones {
    private VfxClones() {}

    private static boolean active = false;
    private static int argb = -1;
    private static float glow = 0f;
    @Nullable
    private static class_2960 skin = null;

    public static boolean active() { return active; }
    public static float glow() { return glow; }
    @Nullable
    public static class_2960 skin() { return skin; }

    /** Sets the clone tint, glow and skin until end() is called. */
    static void begin(float[] rgba, VfxLayer layer) {
        active = true;
        // Alpha is limited to 0..1 and placed in the top byte, then red, green and blue fill the
        // lower bytes in that order; rgba {1, 0.5, 0, 1} gives 255, 255, 127 and 0, so 0xFFFF7F00.
        argb = ((int) (class_3532.method_15363(rgba[3], 0f, 1f) * 255) << 24)
                | ((int) (rgba[0] * 255) << 16) | ((int) (rgba[1] * 255) << 8)
                | (int) (rgba[2] * 255);
        glow = layer.glow;
        skin = layer.skin == null ? null : class_2960.method_12829(layer.skin);
    }

    static void end() {
        active = false; argb = -1; glow = 0f; skin = null;
    }

    /** The active clone's ARGB, or -1 when not drawing a clone. */
    public static int argb() { return argb; }

    /** Render every "clone" layer by drawing its anchor entity again at the
     * layer's offset, optionally turned toward the target and scaled. */
    static void render(class_243 camera, float tick) {
        class_310 mc = class_310.method_1551();
        class_898 dispatcher = mc.method_1561();
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        boolean drew = false;
        try {
            for (VfxInstance v : VfxManager.instances()) {
                class_1297 anchor = v.anchorEntity;
                if (anchor == null || anchor.method_31481()) continue;
                for (VfxLayer l : v.stage.layers) {
                    if (!"clone".equals(l.type) || l.sky || !v.visible(l, tick)) continue;
                    float p = v.progress(l, tick);
                    float[] c = (l.color != null ? l.color : Gradient.WHITE).sample(p);
                    // Colour comes from the layer gradient (white when none) at the layer's
                    // progress; nearly transparent samples are skipped without drawing anything.
                    if (c[3] <= 0.02f) continue;
                    // Sunk by up to "rise" during the first and last 20% of the layer.
                    float dissolve = l.rise * (1f -
                            class_3532.method_15363(Math.min(p, 1f - p) / 0.2f, 0f, 1f));
                    // Worked dissolve with rise 0.5: at p 0.1 the ramp is 0.1 / 0.2 = 0.5, so the
                    // clone sits 0.25 lower; at p 0.5 the ramp clamps to 1 and it sits at full
                    // height. foot blends two stored positions of the anchor by tick.
                    class_243 foot = new class_243(
                            class_3532.method_16436(tick, anchor.field_6014, anchor.method_23317()),
                            class_3532.method_16436(tick, anchor.field_6036, anchor.method_23318()),
                            class_3532.method_16436(tick, anchor.field_5969, anchor.method_23321()));
                    boolean faceTarget = "target".equals(l.anchor);
                    class_243 anchorPoint = faceTarget ? v.target() : foot;
                    // anchorPoint and base both equal the target for anchor "target" and the foot
                    // position otherwise; pos then adds the locally turned offset, drops by
                    // dissolve and is made camera-relative.
                    class_243 base = faceTarget ? anchorPoint : foot;
                    class_243 pos = base.method_1019(v.local(l.offset))
                            .method_1031(0.0, -dissolve, 0.0).method_1020(camera);
                    // Same packing and state as begin(), set per layer so anything reading these
                    // accessors during the dispatcher call below sees this layer's tint, glow and
                    // skin.
                    active = true;
                    argb = ((int) (class_3532.method_15363(c[3], 0f, 1f) * 255) << 24)
                            | ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8)
                            | (int) (c[2] * 255);
                    glow = l.glow;
                    skin = l.skin == null ? null : class_2960.method_12829(l.skin);
                    float bodyYaw = class_3532.method_16439(tick, anchor.field_5982, anchor.method_36454());
                    class_4587 matrices = new class_4587();
                    // Target-facing clones move the matrix to pos and turn it by the anchor's yaw
                    // minus the heading of the reversed local offset (in degrees, less 90); pos is
                    // then zeroed so the dispatcher does not apply the translation a second time.
                    if (faceTarget) {
                        class_243 offset = v.local(l.offset);
                        float yaw = anchor instanceof class_1309 le
                                ? class_3532.method_17821(tick, le.field_6220, le.field_6283) : bodyYaw;
                        float desired = (float) (class_3532.method_15349(-offset.field_1350, -offset.field_1352)
                                * 57.2957763671875) - 90f;
                        matrices.method_22904(pos.field_1352, pos.field_1351, pos.field_1350);
                        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw - desired));
                        pos = class_243.field_1353;
                    }
                    // Translating to pos before scaling makes the clone grow about its own feet,
                    // not the camera origin; if the facing branch already moved the matrix, pos is
                    // zero and only the scale is added.
                    if (l.scale != 1f) {
                        matrices.method_22904(pos.field_1352, pos.field_1351, pos.field_1350);
                        matrices.method_22905(l.scale, l.scale, l.scale);
                        pos = class_243.field_1353;
                    }
                    // 15728880: full-bright packed light.
                    dispatcher.method_3954(anchor, pos.field_1352, pos.field_1351, pos.field_1350,
                            bodyYaw, tick, matrices, buffers,
                            15728880);
                    drew = true;
                }
            }
        } finally {
            // Runs even when a draw throws, so the clone state does not carry over into later
            // entity rendering.
            active = false; argb = -1; glow = 0f; skin = null;
            if (drew) buffers.method_22993();
        }
    }
}
