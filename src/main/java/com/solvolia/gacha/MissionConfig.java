/*
 * Accessors that read mission settings from FabricCommonConfig on each call; each goal is
 * requested with bounds 0 and 64, and DailyMissions treats 0 as a disabled mission.
 */
package com.solvolia.gacha;

import com.solvolia.config.FabricCommonConfig;

/** Mission settings, backed by {@code FabricCommonConfig}. */
public final class MissionConfig {
    private MissionConfig() {}

    public static boolean active() {
        return FabricCommonConfig.bool("missions.enabled");
    }

    public static int kills() {
        return FabricCommonConfig.integer("missions.hostile_mobs", 0, 64);
    }

    public static int food() {
        return FabricCommonConfig.integer("missions.food", 0, 64);
    }

    public static int logs() {
        return FabricCommonConfig.integer("missions.logs", 0, 64);
    }
}
