/*
 * A single test resets the shared game, then checks three client-side registries in turn. First,
 * each entity type id under the solvolia namespace must get a renderer for an instance built in
 * the test world. Next, each layer in the mod's list must bake from a fresh model set. Last, the
 * home block entity's renderer factory must build with a context made from the client.
 */
package com.solvolia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.solvolia.registry.ModBlockEntities;
import com.solvolia.testing.Game;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5599;
import net.minecraft.class_5614;
import net.minecraft.class_630;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client start gives every entity type its renderer, bakes the model layers, has the home block's renderer. */
class ClientStartTest {

    @BeforeEach
    void setUp() {
        // Each test starts from a reset game.
        Game.reset();
    }

    @Test
    void everyEntityTypeLayerAndBlockEntityHasItsRenderer() {
        int types = 0;
        for (class_2960 id : class_7923.field_41177.method_10235()) {
            // Vanilla and other namespaces are skipped, so only the mod's own types are counted.
            if (!id.method_12836().equals("solvolia")) continue;
            class_1297 entity = class_7923.field_41177.method_10223(id).method_5883(Game.world());
            // The id is the failure message, so a missing renderer names its type.
            assertNotNull(Game.client().method_1561().method_3953(entity), id.toString());
            types++;
        }
        // The count pins the roster: adding or removing an entity type means updating 178 here.
        assertEquals(178, types);
        class_5599 models = new class_5599();
        for (ModClientBindings.Layer layer : ModClientBindings.LAYERS) {
            class_630 root = models.method_32072(layer.location());
            // Every layer's tree must hold a breasts part under body, looked up by name.
            assertNotNull(root.method_32086("body").method_32086("breasts"), layer.location().toString());
        }
        // As with the type count, a layer added to the list without updating 7 fails here.
        assertEquals(7, ModClientBindings.LAYERS.size());
        // The renderer factory must not only be registered but must also build a renderer from a
        // context made with the client.
        assertNotNull(BlockEntityRendererRegistry.get(ModBlockEntities.WAIFU_HOME.get())
                .create(new class_5614.class_5615(Game.client().method_1541())));
    }
}
