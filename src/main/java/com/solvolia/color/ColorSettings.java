package com.solvolia.color;

/** Compile-time switches for the color features. */
public final class ColorSettings {

    /** Whether the color features exist at all. */
    public static final boolean ENABLED = true;

    /** Whether enemy colors are enabled. */
    public static final boolean ENEMY_COLORS = true;

    /** Whether the enemy aura renders. */
    public static final boolean ENEMY_AURA = true;

    /** Whether the color messages are enabled. */
    public static final boolean MESSAGES = true;

    /** Whether player outgoing art uses the color-aware variants. */
    public static final boolean PLAYER_OUTGOING_USES_COLOR = false;

    private ColorSettings() {
    }
}
