/*
 * Exposes the recall settings as static reads of FabricCommonConfig keys; this class holds no
 * state and queries the config on every call.
 */
package com.solvolia.entity;

import com.solvolia.config.FabricCommonConfig;

public final class RecallConfig {

    private RecallConfig() {}

    public static boolean enabled() {
        return FabricCommonConfig.bool("recall.enabled");
    }

    /** Whether recall may cross dimensions. */
    public static boolean crossDimension() {
        return FabricCommonConfig.bool("recall.cross_dimension");
    }

    /** Recall distance in blocks. */
    public static int distance() {
        return FabricCommonConfig.integer("recall.distance", 32, 512);
    }
}
