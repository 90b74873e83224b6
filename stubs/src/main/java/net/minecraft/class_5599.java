// Stand-in for Minecraft's entity model loader (class_5599): only what this mod uses; layers map to their model data.
package net.minecraft;

import java.util.Map;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

public class class_5599 {
    private static final Map<class_5601, Supplier<class_5607>> VANILLA_LAYERS = Map.of(
            class_5602.field_27577,
            () -> class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64),
            class_5602.field_27581,
            () -> class_5607.method_32110(class_591.method_32028(class_5605.field_27715, true), 64, 64),
            class_5602.field_27636, class_624::method_32068);

    public class_630 method_32072(class_5601 layer) {
        Supplier<class_5607> vanilla = VANILLA_LAYERS.get(layer);
        if (vanilla != null) {
            // Builds the model data anew on each call, while Minecraft builds every layer's data
            // once when resources reload.
            return vanilla.get().method_32109();
        }
        EntityModelLayerRegistry.TexturedModelDataProvider provider = EntityModelLayerRegistry.get(layer);
        if (provider == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return provider.createModelData().method_32109();
    }
}
