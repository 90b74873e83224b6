package com.solvolia.bust;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;

/**
 * Muelle del busto, solo en el cliente: cada tick mide el movimiento del cuerpo en su
 * propio marco (adelante, lado, arriba) y el giro, y empuja los cuatro muelles de
 * {@link BustState}. BustBones los lee e interpola con el partial tick.
 */
public final class BustPhysics {

    /** Per tick: how hard a spring pulls back to rest, and how much of its speed it loses. */
    private static final float STIFFNESS = 0.35f;
    private static final float DAMPING = 0.25f;
    /** Push per unit of acceleration (blocks per tick, per tick); tip is in radians. */
    private static final float TIP_UP = 0.8f;
    private static final float TIP_FORWARD = 0.6f;
    /** Push on swell, a fraction of the bone's scale. */
    private static final float SWELL_UP = 0.25f;
    /** Push on the sways, in model pixels; the yaw one is per degree of turn. */
    private static final float SWAY_SIDE = 2.0f;
    private static final float SWAY_FORWARD = 2.0f;
    private static final float SWAY_YAW = 0.02f;
    /** A teleport or a knockback counts as no more than this much acceleration or turn. */
    private static final float MAX_ACCEL = 0.5f;
    private static final float MAX_TURN = 30.0f;
    private static final float MAX_TIP = 0.35f;
    private static final float MAX_SWELL = 0.12f;
    private static final float MAX_SWAY = 0.8f;

    private BustPhysics() {}

    /** Runs once per client tick, after the entity has moved. */
    public static void tick(AbstractWaifuEntity waifu) {
        BustState s = waifu.bustState();
        s.prevTip = s.tip;
        s.prevSwell = s.swell;
        s.prevSwayX = s.swayX;
        s.prevSwayZ = s.swayZ;

        // This tick's movement, turned into her body's frame: +forward is where she faces.
        double dx = waifu.method_23317() - waifu.field_6014;
        double dy = waifu.method_23318() - waifu.field_6036;
        double dz = waifu.method_23321() - waifu.field_5969;
        float yaw = waifu.field_6283;
        float sin = class_3532.method_15374(yaw * class_3532.field_29847);
        float cos = class_3532.method_15362(yaw * class_3532.field_29847);
        double forward = -dx * sin + dz * cos;
        double side = dx * cos + dz * sin;

        // The first tick only records the movement, so a spawn or a chunk load gives no kick.
        if (!s.primed) {
            remember(s, forward, side, dy, yaw);
            s.primed = true;
            return;
        }

        float accForward = clamp((float) (forward - s.lastForward), MAX_ACCEL);
        float accSide = clamp((float) (side - s.lastSide), MAX_ACCEL);
        float accUp = clamp((float) (dy - s.lastUp), MAX_ACCEL);
        float turn = clamp(class_3532.method_15393(yaw - s.lastYaw), MAX_TURN);
        remember(s, forward, side, dy, yaw);

        // Each spring lags behind the body: it is pushed against the acceleration, then pulled
        // back to rest.
        s.velTip = (s.velTip - s.tip * STIFFNESS - accUp * TIP_UP + accForward * TIP_FORWARD) * (1f - DAMPING);
        s.tip = clamp(s.tip + s.velTip, MAX_TIP);

        s.velSwell = (s.velSwell - s.swell * STIFFNESS - accUp * SWELL_UP) * (1f - DAMPING);
        s.swell = clamp(s.swell + s.velSwell, MAX_SWELL);

        s.velSwayX = (s.velSwayX - s.swayX * STIFFNESS - accSide * SWAY_SIDE - turn * SWAY_YAW) * (1f - DAMPING);
        s.swayX = clamp(s.swayX + s.velSwayX, MAX_SWAY);

        s.velSwayZ = (s.velSwayZ - s.swayZ * STIFFNESS - accForward * SWAY_FORWARD) * (1f - DAMPING);
        s.swayZ = clamp(s.swayZ + s.velSwayZ, MAX_SWAY);
    }

    private static void remember(BustState s, double forward, double side, double up, float yaw) {
        s.lastForward = forward;
        s.lastSide = side;
        s.lastUp = up;
        s.lastYaw = yaw;
    }

    private static float clamp(float value, float limit) {
        return class_3532.method_15363(value, -limit, limit);
    }
}
