package com.solvolia.entity;

import com.solvolia.config.FabricCommonConfig;

/** Radio de deambular de las waifus. */
public final class WanderConfig {

    /** Radio m\u00e1ximo. */
    public static final int MAX_RANGE = 64;

    private WanderConfig() {
    }

    private static final int DEFAULT_RANGE = 16;

    /**
     * Radio en bloques, de la configuraci\u00f3n.
     */
    public static int range() {
        // 4 and MAX_RANGE (64) are the bounds passed along with the "wander.range" key.
        return FabricCommonConfig.integer("wander.range", 4, MAX_RANGE);
    }
}
