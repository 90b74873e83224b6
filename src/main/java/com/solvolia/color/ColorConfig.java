/*
 * Exposes three floating-label and name-tag settings as lazily loaded, cached suppliers backed by
 * FabricCommonConfig.
 */
package com.solvolia.color;

import com.solvolia.config.FabricCommonConfig;
import com.google.common.base.Suppliers;

import java.util.function.Supplier;

public final class ColorConfig {
    private ColorConfig() {
    }

    /**
     * Suppliers.memoize reads the config key on the first get and reuses that value afterwards, so
     * later config changes are not seen; ::get adapts Guava's Supplier to
     * java.util.function.Supplier.
     */
    public static final Supplier<Boolean> FLOATING_LABEL = Suppliers.memoize(() -> FabricCommonConfig.bool("floating_label.enabled"))::get;
    public static final Supplier<Integer> LABEL_RANGE = Suppliers.memoize(() -> FabricCommonConfig.integer("floating_label.range", 16, 256))::get;
    public static final Supplier<Boolean> WAIFU_NAME_TAGS = Suppliers.memoize(() -> FabricCommonConfig.bool("nametags.waifu_name_tags"))::get;
}
