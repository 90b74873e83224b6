// Stand-in for Fabric API's block entity renderer registry: keeps the renderer factory of each block entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    private BlockEntityRendererRegistry() {
    }

    // Wildcard parameters: SolvoLiaClient passes record parts typed with wildcards.
    public static void register(class_2591<? extends class_2586> blockEntityType,
                                class_5614<? extends class_2586> factory) {
        FACTORIES.put(blockEntityType, factory);
    }

    public static class_5614<?> get(class_2591<?> blockEntityType) {
        return FACTORIES.get(blockEntityType);
    }
}
