/*
 * Reads the husband settings from FabricCommonConfig: excluded() looks up its flag on every call,
 * while ids() loads the id list on first use and caches it as an immutable set.
 */
package com.solvolia.gacha;

import com.solvolia.config.FabricCommonConfig;

import java.util.List;
import java.util.Set;

/** Server-side gacha settings, backed by {@code FabricCommonConfig}. */
public final class GachaConfig {
    private static final List<String> DEFAULT_IDS = List.of(
            "von_lycaon", "billy_kid", "manato", "harumasa", "hugo_vlad",
            "pan_yinhu", "anton", "ben_bigger", "seth_lowell", "lighter", "banyue");

    private static Set<String> ids;

    private GachaConfig() {
    }

    public static boolean excluded() {
        return FabricCommonConfig.bool("husbands.exclude_from_gacha");
    }

    public static Set<String> ids() {
        if (ids == null) {
            List<String> raw = FabricCommonConfig.list("husbands.ids");
            // Set.copyOf drops duplicates and throws on null elements; the cached set is never
            // reloaded, so later config changes are not seen.
            ids = Set.copyOf(raw);
        }
        return ids;
    }
}
