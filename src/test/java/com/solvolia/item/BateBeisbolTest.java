/*
 * Checks that the entity spawns holding the bat, that using the bat leaves the stack unchanged,
 * and that a hit with it deals the same damage as a bare hand. It also checks that a built-in
 * renderer is registered for the bat and draws it without throwing.
 */
package com.solvolia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1576;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The bat has no use or hit of its own; Tung Tung Sahur carries it and the client draws it with GeckoLib. */
class BateBeisbolTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void theBatIsAPlainItemTungTungSahurCarriesAndTheClientDraws() {
        assertEquals(ModItems.BATE_BEISBOL.get(),
                Game.spawn(ModEntities.TUNG_TUNG_SAHUR.get(), Game.floor(-40, 40), false).method_6047().method_7909());

        class_1799 bat = Game.hold(ModItems.BATE_BEISBOL.get(), 1);
        // After the use, the held stack is the same object with a count of 1, so nothing was
        // consumed or swapped.
        assertEquals(class_1269.field_5811, Game.useItem());
        assertSame(bat, Game.player().method_6047());
        assertEquals(1, bat.method_7947());

        // A hit with the bat takes what a bare-handed one does.
        class_1576 batHit = Game.spawn(class_1299.field_6071, Game.floor(-40, 44), false);
        class_1576 bareHit = Game.spawn(class_1299.field_6071, Game.floor(-40, 46), false);
        Game.player().method_7324(batHit);
        Game.player().method_6122(class_1268.field_5808, class_1799.field_8037);
        Game.player().method_7324(bareHit);
        // Both husks start at the same health; equal health after the hits shows the bat adds
        // nothing to the damage.
        assertEquals(bareHit.method_6032(), batHit.method_6032());

        BuiltinItemRendererRegistry.DynamicItemRenderer renderer = BuiltinItemRendererRegistry.INSTANCE.get(ModItems.BATE_BEISBOL.get());
        assertNotNull(renderer);
        // Draws with a new matrix stack, the client's buffers, light 0xF000F0 and overlay 0; the
        // test passes as long as rendering does not throw.
        renderer.render(bat, class_811.field_4320, new class_4587(), Game.client().method_22940().method_23000(), 0xF000F0, 0);
    }
}
