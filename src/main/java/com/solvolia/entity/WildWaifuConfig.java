package com.solvolia.entity;

import com.solvolia.config.FabricCommonConfig;

/**
 * Tuning for waifu spawning in the wild. Every value is read from the common config
 * each time it is asked for.
 */
public final class WildWaifuConfig {
    private WildWaifuConfig() {}

    /** Master switch. When off, waifus never spawn in the open world. */
    public static boolean active() {
        return FabricCommonConfig.bool("wild.enabled");
    }

    /** Chance, out of 100, of trying to spawn at all on each check. */
    public static int chance() {
        // Read with bounds 0 and 100. At 0 the spawner returns before rolling for any player.
        return FabricCommonConfig.integer("wild.spawn_chance", 0, 100);
    }

    /** Ticks between checks. */
    public static int interval() {
        // The spawner also floors this at 20 ticks before using it as a modulus.
        return FabricCommonConfig.integer("wild.check_interval", 20, 6000);
    }

    /** Cap of wild waifus alive around one player. */
    public static int maxNearby() {
        return FabricCommonConfig.integer("wild.max_nearby", 1, 32);
    }

    /** Pink balls consumed by every attempt to tame. The raw cost. */
    public static int claimCost() {
        return FabricCommonConfig.integer("wild.claim_cost", 1, 64);
    }

    /** RNG odds: a tame attempt has a 1-in-N chance of succeeding. */
    public static int tameOdds() {
        return FabricCommonConfig.integer("wild.tame_odds", 2, 1000);
    }

    /** Pity: the Nth attempt in a row against the same waifu guarantees the tame. */
    public static int tamePity() {
        // Attempts count from 1, so the minimum of 2 means the second attempt in a row always
        // tames.
        return FabricCommonConfig.integer("wild.tame_pity", 2, 1000);
    }
}
