/*
 * Reads Megumin's settings from the shared common config under megumin.* keys, with one static
 * accessor per setting and no state of its own, so each call goes back to FabricCommonConfig.
 * Numeric reads pass two numeric arguments along with the key. Damage is read as a double and
 * narrowed to float for callers.
 */
package com.solvolia.entity;

import com.solvolia.config.FabricCommonConfig;

/** Megumin tunables, read from the common config. */
public final class MeguminConfig {
    /**
     * The private constructor keeps this a holder of static accessors only.
     */
    private MeguminConfig() {}

    public static boolean enabled() {
        return FabricCommonConfig.bool("megumin.enabled");
    }

    public static int radius() {
        return FabricCommonConfig.integer("megumin.radius", 4, 32);
    }

    public static int blocksPerTick() {
        return FabricCommonConfig.integer("megumin.blocks_per_tick", 40, 4000);
    }

    public static boolean drops() {
        return FabricCommonConfig.bool("megumin.drops");
    }

    public static boolean respectMobGriefing() {
        return FabricCommonConfig.bool("megumin.respect_mob_griefing");
    }

    public static float damage() {
        return (float) FabricCommonConfig.decimal("megumin.damage", 0, 500);
    }

    public static int cooldown() {
        return FabricCommonConfig.integer("megumin.cooldown", 100, 72000);
    }

    public static double specialCrater() {
        return FabricCommonConfig.decimal("megumin.special_crater", 0, 8);
    }
}
