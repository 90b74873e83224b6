/*
 * Holds one entity's four spring values, their previous values and velocities, plus its last
 * motion and yaw, as public fields with no logic.
 */
package com.solvolia.bust;

/**
 * Per-entity state for the bust spring and body velocity.
 */
public final class BustState {

    public float tip;
    public float swell;
    public float swayX;
    public float swayZ;

    public float prevTip;
    public float prevSwell;
    public float prevSwayX;
    public float prevSwayZ;

    public float velTip;
    public float velSwell;
    public float velSwayX;
    public float velSwayZ;

    public double lastForward;
    public double lastSide;
    public double lastUp;
    public float lastYaw;
    /**
     * Starts false by Java default, just as every numeric field starts at zero.
     */
    public boolean primed;
}
