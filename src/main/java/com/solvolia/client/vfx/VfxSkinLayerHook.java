package com.solvolia.client.vfx;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1309;
import net.minecraft.class_583;
import net.minecraft.class_922;

/**
 * Engancha {@link VfxSkinLayer} a cada renderer de entidad viva (class_922) que se crea.
 */
public final class VfxSkinLayerHook {
    private VfxSkinLayerHook() {
    }

    /**
     * Call this once during client start; each call registers the hook again.
     */
    public static void init() {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register(
                (entityType, entityRenderer, registrationHelper, context) ->
                        attach(entityRenderer, registrationHelper));
    }

    // Names the renderer's entity and model types, so the layer is built for that renderer.
    private static <T extends class_1309, M extends class_583<T>> void attach(class_922<T, M> renderer,
            LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper helper) {
        helper.register(new VfxSkinLayer<>(renderer));
    }
}
