/*
 * Registers the client-side rendering pieces listed in the `ModClientBindings` tables, then starts
 * the client hooks. Model layers, block entity renderers, entity renderers and screen factories
 * are each looped over their table and handed to the matching registry call. After that, the boss
 * theme watcher, the VFX hooks, `BateBeisbolClient` and `GwShaders` are initialised in sequence.
 */
package com.solvolia;

import com.solvolia.client.BateBeisbolClient;
import com.solvolia.client.GwShaders;
import com.solvolia.client.ModClientBindings;
import com.solvolia.client.audio.BossThemeWatch;
import com.solvolia.client.vfx.VfxLoaderHooks;
import com.solvolia.client.vfx.VfxReloadHook;
import com.solvolia.client.vfx.VfxSkinLayerHook;
import com.solvolia.vfx.net.VfxNetPlatform;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_3929;
import net.minecraft.class_5607;

/**
 * Client-side bootstrap. Registrations come from the shared
 * {@code ModClientBindings} tables; the client hooks are started afterwards.
 */
public class SolvoLiaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        SolvoLiaMod.LOGGER.info("Initializing Gacha Waifus client for Fabric 1.21.1!");

        for (ModClientBindings.Layer layer : ModClientBindings.LAYERS) {
            // The supplier calls `layer.definition().get()` each time the registry invokes it, not
            // once here, and casts the result to `class_5607`.
            EntityModelLayerRegistry.registerModelLayer(layer.location(), () -> (class_5607) layer.definition().get());
        }

        for (ModClientBindings.BlockRenderer renderer : ModClientBindings.BLOCK_RENDERERS) {
            BlockEntityRendererRegistry.register(renderer.type(), renderer.provider());
        }

        for (ModClientBindings.Renderer renderer : ModClientBindings.RENDERERS) {
            EntityRendererRegistry.register(renderer.type(), renderer.provider());
        }

        for (ModClientBindings.Screen screen : ModClientBindings.SCREENS) {
            // Screens are bound through `class_3929.method_17542`, pairing each table entry's type
            // with its screen factory.
            class_3929.method_17542(screen.type(), screen.screen());
        }

        BossThemeWatch.init();

        // The four VFX hooks are started one after another: loader, client networking, reload,
        // then the skin layer.
        VfxLoaderHooks.init();
        VfxNetPlatform.initClient();
        VfxReloadHook.init();
        VfxSkinLayerHook.init();

        BateBeisbolClient.init();
        GwShaders.init();
    }
}
