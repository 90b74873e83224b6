package com.solvolia.entity;

import com.solvolia.team.TeamConfig;

import net.minecraft.class_1928;
import net.minecraft.class_3218;

/**
 * Controls whether waifu entities may modify the terrain. Governed by the
 * {@code AFFECT_BLOCKS} config toggle and the world's mob-griefing game rule.
 */
public final class CombatTerrain {

    private CombatTerrain() {}

    /** Whether the team config permits companions to change blocks; also true while the config is not loaded. */
    public static boolean enabled() {
        // Treating an unloaded config as enabled keeps companions working before the config file
        // is read; once loaded, only the toggle decides.
        return !TeamConfig.SPEC.isLoaded() || TeamConfig.AFFECT_BLOCKS.get();
    }

    /**
     * Whether companions may modify the world: the config toggle is on and the world's
     * mob-griefing game rule allows it.
     */
    public static boolean canModify(class_3218 level) {
        return enabled() && level.method_8450().method_8355(class_1928.field_19388);
    }
}
