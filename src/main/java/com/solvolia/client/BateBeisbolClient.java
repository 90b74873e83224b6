package com.solvolia.client;

import com.solvolia.item.BateBeisbolItem;
import com.solvolia.registry.ModItems;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Render 3D del Bate de Beisbol: se registra en el {@link BuiltinItemRendererRegistry} y dibuja con
 * el renderer de items de GeckoLib, creado la primera vez que se usa. El modelo se escala a 2/3
 * para que quepa en la mano del personaje.
 */
public final class BateBeisbolClient {
    /**
     * 2/3 is about 0.667, applied to both scale arguments.
     */
    private static final float MODEL_SCALE = 2f / 3f;

    private static GeoItemRenderer<BateBeisbolItem> renderer;

    private BateBeisbolClient() {}

    public static void init() {
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.BATE_BEISBOL.get(),
                (stack, context, pose, buffer, light, overlay) -> {
                    // The renderer is built on the first draw rather than in init, and that single
                    // instance is reused afterwards.
                    if (renderer == null) {
                        renderer = new GeoItemRenderer<>(new BateBeisbolModel()).withScale(MODEL_SCALE, MODEL_SCALE);
                    }
                    renderer.method_3166(stack, context, pose, buffer, light, overlay);
                });
    }
}
