// Stand-in for Fabric API's entity renderer registry: keeps the renderer factory of each entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    // Wildcard parameters: SolvoLiaClient passes record parts typed with wildcards.
    public static void register(class_1299<? extends class_1297> entityType,
                                class_5617<? extends class_1297> factory) {
        FACTORIES.put(entityType, factory);
    }

    public static class_5617<?> get(class_1299<?> entityType) {
        return FACTORIES.get(entityType);
    }
}
