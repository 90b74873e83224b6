package com.solvolia.entity;

import com.solvolia.config.FabricCommonConfig;

/** All values come from {@link FabricCommonConfig}. */
public final class BossSpawnConfig {
	/**
	 * Not instantiable. Each value goes through FabricCommonConfig.integer with the key and bounds
	 * shown beside it.
	 */
	private BossSpawnConfig() {}

	/** Boss spawn chance, config key {@code bosses.spawn_chance} (0 to 100). */
	public static int spawnChance() { return FabricCommonConfig.integer("bosses.spawn_chance", 0, 100); }

	/** Crimson moon value, config key {@code bosses.crimson_moon_one_in} (0 to 1000). */
	public static int crimsonMoonOneIn() { return FabricCommonConfig.integer("bosses.crimson_moon_one_in", 0, 1000); }
}
