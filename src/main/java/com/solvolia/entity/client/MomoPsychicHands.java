/*
 * Draws two glowing hands with arched trails beside Momo's wrists, in a pose stack that the entity
 * renderer has already placed at her. The constructor builds one hand model and one trail-bar
 * model. For each wrist, render works out a resting spot, then blends it toward combat poses using
 * envelope curves keyed on the current combat action and its elapsed ticks, and passes the result
 * to renderTrail and renderHand. Both sides reuse the same parts, so renderHand resets the finger
 * angles on every call.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MomoAyaseEntity;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxBones;

import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Momo's psychic hands: glowing palms drawn beside her wrists while she is transformed,
 * joined to each wrist by an arched trail and driven by her current combat action.
 */
final class MomoPsychicHands {
    private static final class_1921 EMISSIVE =
            class_1921.method_42600(class_2960.method_60655("solvolia", "textures/vfx/solid.png"));
    private static final Vector3f WRIST_OFFSET = new Vector3f(0f, -0.6f, 0f);
    private static final class_243 UP = new class_243(0, 1, 0);
    /**
     * Colours are ARGB and differ in alpha as well as hue, so the trail is the faintest and the
     * rims the most opaque.
     */
    private static final int PALM_COLOR = 0x683af8ab;
    private static final int EDGE_COLOR = 0xb68bffd5;
    private static final int TRAIL_COLOR = 0x2338eba9;

    private final class_630 hand;
    private final class_630[] knuckles = new class_630[4];
    private final class_630[] tips = new class_630[4];
    private final class_630 thumb;
    private final class_630 link;

    MomoPsychicHands() {
        class_5609 mesh = new class_5609();
        // The palm is a slab plus a narrower block behind it toward negative z. The fingers attach
        // on the +z side, so +z is the pointing direction that orient later turns toward the aim.
        class_5610 palm = mesh.method_32111().method_32117("hand", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-4.8f, -1.6f, -4f, 9.6f, 3.2f, 8.6f)
                .method_32101(0, 0).method_32097(-3.3f, -1.3f, -7.5f, 6.6f, 2.6f, 3.5f),
                class_5603.field_27701);
        palm.method_32117("rims", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-4.9f, 1.4f, -2.9f, 0.5f, 0.3f, 6.8f)
                .method_32097(4.4f, 1.4f, -2.8f, 0.5f, 0.3f, 6.8f)
                .method_32097(-3.3f, 1.1f, -6.7f, 6.6f, 0.3f, 0.5f), class_5603.field_27701);
        // Finger pivots step 2.34 along x, from -3.51 to 3.51. The z pivot drops 0.24 per index
        // away from index 1, so index 3 sits at 4.4 - 0.48 = 3.92.
        for (int i = 0; i < 4; i++) {
            float length = switch (i) {
                case 0 -> 4.6f;
                case 1 -> 5.4f;
                case 2 -> 4.9f;
                default -> 3.7f;
            };
            class_5610 finger = palm.method_32117("finger" + i, class_5606.method_32108()
                    .method_32101(0, 0).method_32097(-1f, -1.15f, 0f, 2f, 2.3f, length),
                    class_5603.method_32090(-3.51f + i * 2.34f, 0, 4.4f - Math.abs(i - 1) * 0.24f));
            // Each tip is pivoted at its finger's end and is 63% of its length. Bending the finger
            // carries the tip, and the tip's own pitch adds a second joint.
            finger.method_32117("tip", class_5606.method_32108()
                    .method_32101(0, 0).method_32097(-0.87f, -1f, 0f, 1.74f, 2f, length * 0.63f),
                    class_5603.method_32090(0, 0, length));
        }
        palm.method_32117("thumb", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-1.12f, -1.1f, 0f, 2.24f, 2.2f, 4.6f)
                .method_32097(-0.92f, -0.95f, 4.6f, 1.84f, 1.9f, 1.8f),
                class_5603.method_32090(-4.67f, -0.2f, -1.3f));

        // The bar is 16 units along +z, which is one block at model scale, so renderLink can
        // stretch it by the segment length in blocks.
        mesh.method_32111().method_32117("link", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-0.7f, -0.7f, 0f, 1.4f, 1.4f, 16f), class_5603.field_27701);
        class_630 root = class_5607.method_32110(mesh, 64, 64).method_32109();
        this.hand = root.method_32086("hand");
        this.thumb = hand.method_32086("thumb");
        this.link = root.method_32086("link");
        for (int i = 0; i < 4; i++) {
            knuckles[i] = hand.method_32086("finger" + i);
            tips[i] = knuckles[i].method_32086("tip");
        }
    }

    void render(MomoAyaseEntity momo, class_4587 poseStack, class_4597 bufferSource, float partialTick) {
        // Nothing is drawn while she is invisible, carried or dead, or when the
        // WaifuTransform.inForm check fails.
        if (momo.method_5767() || momo.isCarried() || !momo.method_5805() || !WaifuTransform.inForm(momo, "")) return;
        // Every point below is taken relative to this interpolated centre, because the pose stack
        // already sits at her rendered position.
        class_243 center = momo.method_30950(partialTick);
        float yaw = class_3532.method_17821(partialTick, momo.field_6220, momo.field_6283);
        class_243 forward = class_243.method_1030(0, yaw);
        class_243 left = forward.method_1036(UP);
        float action = momo.combatElapsed() + partialTick;
        // The hands start emerging 10 ticks into the transform and reach full size 8 ticks later.
        // For example, elapsed 14 at partial tick 0 gives 4 / 8 = 0.5. Earlier times are held at
        // 0.08, not zero.
        float entrance = WaifuTransform.elapsed(momo) - 10f + partialTick;
        float emergence = class_3532.method_15363(entrance / 8f, 0.08f, 1f);
        MomoAyaseEntity.CombatAction combat = momo.combatAction();
        class_1309 combatTarget = momo.combatTarget();
        // The target point is 57% of the way up the target's height. A missing or dead target
        // leaves it null, which disables the GRAB, HANDS and DASH lunges but not the DASH or KICK
        // hip poses.
        class_243 target = combatTarget == null || !combatTarget.method_5805() ? null
                : combatTarget.method_30950(partialTick).method_1031(0, combatTarget.method_17682() * 0.57, 0)
                .method_1020(center);

        class_4588 vertices = bufferSource.getBuffer(EMISSIVE);
        // i is 1 for the right arm and -1 for the left. It doubles as a mirror sign for the
        // sideways offsets, the twist and the x scale.
        for (int i : new int[] {1, -1}) {
            VfxBones.Pose wristPose = VfxBones.of(momo, i > 0 ? "right_arm" : "left_arm", WRIST_OFFSET, partialTick);
            if (wristPose == null) continue;
            class_243 wrist = wristPose.origin().method_1020(center);
            // The bob is at most 0.06 blocks, and adding i shifts its phase by one radian between
            // sides.
            double idleFloat = 0.06 * class_3532.method_15374((momo.field_6012 + partialTick) * 0.23f + i);
            class_243 poised = wrist.method_1019(left.method_1021(i * 0.47)).method_1019(forward.method_1021(0.12))
                    .method_1031(0, 0.26 + idleFloat, 0);
            class_243 poisedAim = forward.method_1031(0, 0.35, 0);
            float poisedPalmOpen = 0.18f;
            float poisedPalmScale = 0.92f;
            float poisedTwist = i * -22f;
            class_243 hand = poised;
            class_243 aim = poisedAim;
            float palmOpen = poisedPalmOpen;
            float palmScale = poisedPalmScale;
            float twist = poisedTwist;

            // GRAB moves only the right hand. The pull rises over ticks 1–8, holds until 17 and
            // fades by 25, sliding the hand along the wrist-to-target line to a point short of the
            // target. The gap scales with gloveSize: a target 0.6 wide at full pull gives 0.92 +
            // 0.3 = 1.22, for a gap of about 0.41.
            if (combat == MomoAyaseEntity.CombatAction.GRAB && i > 0 && target != null) {
                float pull = envelope(action, 1f, 8f, 17f, 25f);
                class_243 toTarget = target.method_1020(wrist).method_1029();
                float gloveSize = 0.92f + pull * class_3532.method_15363(combatTarget.method_17681() * 0.5f, 0.2f, 1.1f);
                hand = poised.method_35590(target.method_1020(toTarget.method_1021(0.34 * gloveSize)), pull);
                aim = aim.method_35590(toTarget, pull);
                // The grip closes over ticks 8–16 and releases by 22, taking the finger bend from
                // 0.06 to 1.02.
                float grip = envelope(action, 8f, 16f, 17f, 22f);
                palmOpen = 0.06f + grip * 0.96f;
                palmScale = gloveSize;
                twist = -32f;
            } else if ((combat == MomoAyaseEntity.CombatAction.HANDS || combat == MomoAyaseEntity.CombatAction.DASH)
                    && target != null) {
                // In HANDS the right hand strikes over ticks 1–8 and the left over 6–14. DASH
                // moves only the right hand, over ticks 7–16.
                float lunge = combat == MomoAyaseEntity.CombatAction.DASH
                        ? (i > 0 ? envelope(action, 7f, 11f, 11f, 16f) : 0f)
                        : (i > 0 ? envelope(action, 1f, 5f, 5f, 8f) : envelope(action, 6f, 10f, 10f, 14f));
                class_243 toTarget = target.method_1020(wrist).method_1029();
                hand = poised.method_35590(target.method_1020(toTarget.method_1021(0.40)), lunge);
                aim = aim.method_35590(toTarget, lunge);
                palmOpen += lunge * 0.83f;
                if (combat == MomoAyaseEntity.CombatAction.HANDS) {
                    // HANDS then swings both hands over ticks 12–21 to half a block short of the
                    // target, spread sideways by i * 0.34, and cuts the finger bend by up to 85%.
                    float swing = envelope(action, 12f, 16f, 16f, 21f);
                    class_243 swingPoint = target.method_1020(toTarget.method_1021(0.50))
                            .method_1019(left.method_1021(i * 0.34));
                    hand = hand.method_35590(swingPoint, swing);
                    aim = aim.method_35590(toTarget, swing);
                    palmOpen *= 1f - swing * 0.85f;
                }
            }
            // DASH and KICK apply this hip pose whether or not there is a target, blending from
            // whatever the lunge produced. At full rise the fingers go straight, the hand grows by
            // 20% and it swings behind the hip.
            if (combat == MomoAyaseEntity.CombatAction.DASH || combat == MomoAyaseEntity.CombatAction.KICK) {
                float rise = combat == MomoAyaseEntity.CombatAction.KICK
                        ? envelope(action, 0f, 5f, 7f, 12f) : envelope(action, 0f, 3f, 4f, 8f);
                class_243 behindHip = left.method_1021(i * 0.70).method_1019(forward.method_1021(-0.78 - rise * 0.46))
                        .method_1031(0, 0.14, 0);
                hand = hand.method_35590(behindHip, rise);
                aim = aim.method_35590(forward.method_1021(-1).method_1031(0, -0.12, 0), rise);
                palmOpen *= 1f - rise;
                palmScale += rise * 0.20f;
                twist += i * rise * 23f;
                if (combat == MomoAyaseEntity.CombatAction.KICK) {
                    // KICK then lifts the hands higher behind the legs over ticks 7–22 and shrinks
                    // them by up to 21%.
                    float pump = envelope(action, 7f, 11f, 16f, 22f);
                    class_243 legTrail = left.method_1021(i * 0.79).method_1019(forward.method_1021(-0.82))
                            .method_1031(0, 0.68, 0);
                    hand = hand.method_35590(legTrail, pump);
                    aim = aim.method_35590(forward.method_1021(-1).method_1031(0, 0.36, 0), pump);
                    palmScale *= 1f - pump * 0.21f;
                }
            }
            // At an emergence of 0.08, each hand sits 8% of the way from the wrist to its pose,
            // and its scale is multiplied by the same factor.
            hand = wrist.method_35590(hand, emergence);
            class_243 aimDirection = aim.method_1027() < 0.00001 ? forward : aim.method_1029();
            // The trail stops 0.38 × scale behind the palm along the aim, so it joins the rear of
            // the hand.
            class_243 palmTarget = hand.method_1020(aimDirection.method_1021(0.38f * palmScale * emergence));
            renderTrail(poseStack, vertices, wrist, palmTarget);
            renderHand(poseStack, vertices, hand, aimDirection, i, palmOpen, twist, palmScale * emergence);
        }
    }

    private void renderHand(class_4587 poseStack, class_4588 vertices, class_243 position, class_243 aim, int side,
                            float palmOpen, float twist, float scale) {
        // A larger palmOpen bends the knuckles and tips further and narrows the spread. For
        // example, 0.18 gives a knuckle pitch of 0.27 and a spread of 0.098 radians per finger
        // step.
        for (int i = 0; i < 4; i++) {
            knuckles[i].field_3654 = palmOpen * 1.52f;
            knuckles[i].field_3675 = (i - 1.5f) * 0.12f * (1f - palmOpen);
            tips[i].field_3654 = palmOpen * 1.31f;
        }
        thumb.field_3675 = -0.83f + palmOpen * 0.45f;
        thumb.field_3654 = palmOpen * 0.76f;
        poseStack.method_22903();
        poseStack.method_22904(position.field_1352, position.field_1351, position.field_1350);
        poseStack.method_22907(orient(aim).rotateZ(twist * 0.017453292f));
        // A negative x scale mirrors the left hand, which moves the thumb to the other edge.
        poseStack.method_22905(scale * side, scale, scale);
        // The palm is drawn with its rims hidden, then the rims alone in the edge colour. Drawing
        // the rims on this same stack lines up only because the hand part itself has no offset or
        // rotation.
        class_630 rims = hand.method_32086("rims");
        rims.field_3665 = false;
        hand.method_22699(poseStack, vertices, 0xF000F0, class_4608.field_21444, PALM_COLOR);
        rims.field_3665 = true;
        rims.method_22699(poseStack, vertices, 0xF000F0, class_4608.field_21444, EDGE_COLOR);
        poseStack.method_22909();
    }

    private void renderTrail(class_4587 poseStack, class_4588 vertices, class_243 start, class_243 end) {
        class_243 span = end.method_1020(start);
        // Spans shorter than about 0.12 blocks draw no trail.
        if (span.method_1027() < 0.015) return;
        // The arc grows with distance up to 0.65; for example, a 2-block span gives 0.07 + 0.18 =
        // 0.25. Five segments follow a half sine, and their widths grow from about 0.49 to 1.11
        // toward the hand.
        double arc = Math.min(0.65, 0.07 + span.method_1033() * 0.09);
        class_243 previous = start;
        for (int i = 1; i <= 5; i++) {
            float t = i / 5f;
            double rise = Math.sin(t * Math.PI) * arc;
            class_243 next = start.method_35590(end, t).method_1031(0, rise, 0);
            renderLink(poseStack, vertices, previous, next, 0.46f + 0.65f * t * t);
            previous = next;
        }
    }

    private void renderLink(class_4587 poseStack, class_4588 vertices, class_243 start, class_243 end,
                            float width) {
        class_243 span = end.method_1020(start);
        poseStack.method_22903();
        poseStack.method_22904(start.field_1352, start.field_1351, start.field_1350);
        poseStack.method_22907(orient(span.method_1029()));
        poseStack.method_22905(width, width, (float) span.method_1033());
        link.method_22699(poseStack, vertices, 0xF000F0, class_4608.field_21444, TRAIL_COLOR);
        poseStack.method_22909();
    }

    private static Quaternionf orient(class_243 direction) {
        return new Quaternionf().rotationTo(0f, 0f, 1f, (float) direction.field_1352,
                (float) direction.field_1351, (float) direction.field_1350);
    }

    /**
     * This is a smoothstepped trapezoid: it ramps up from start to peak, holds at 1 until hold,
     * ramps down to end, and is 0 outside that range. For (1, 8, 17, 25) at time 6.25, the ramp is
     * 0.75 and the result is 0.84.
     */
    private static float envelope(float time, float start, float peak, float hold, float end) {
        float amount = time < peak ? (time - start) / (peak - start)
                : time <= hold ? 1f : (end - time) / (end - hold);
        amount = class_3532.method_15363(amount, 0f, 1f);
        return amount * amount * (3f - 2f * amount);
    }
}
