/*
 * Registers the waifu home block entity type under the solvolia namespace while the class
 * initializes, bound to the waifu home block.
 */
package com.solvolia.registry;

import com.solvolia.block.WaifuHomeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {

    /**
     * Registers at once and returns a supplier that wraps the already-registered instance.
     */
    private static <T extends class_2591<?>> Supplier<T> register(String name, T type) {
        class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("solvolia", name), type);
        return new RegistrySupplier<>(type);
    }

    // Block Entities
    public static final Supplier<class_2591<WaifuHomeBlockEntity>> WAIFU_HOME = register(
            "waifu_home",
            class_2591.class_2592.method_20528(
                    WaifuHomeBlockEntity::new,
                    new class_2248[]{ModBlocks.WAIFU_HOME_BLOCK.get()}
            ).method_11034(null)
    );

    /**
     * Calling this forces the static fields above to initialize; reading ModBlocks in WAIFU_HOME
     * triggers ModBlocks' own initialization first if it has not run yet.
     */
    public static void init() {
        // Trigger class loading
    }
}
