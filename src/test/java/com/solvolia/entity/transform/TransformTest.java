/*
 * Tracks a companion's transformation tick by tick against its TransformSpec: cambio is the tick
 * her form first shows, each Golpe's en() is a scheduled blow, and fin is the tick the form ends,
 * all counted from the start that WaifuTransform.elapsed reports as 0. The first test reaches that
 * start through combat; the second through the mode menu's mecha button and then seats the player
 * in the mecha until fin.
 */
package com.solvolia.entity.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1576;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A transformation in combat, and the mecha cockpit from the mode menu. */
class TransformTest {

    /** No natural spawns come between her and her foe. */
    @BeforeEach
    void setUp() {
        Game.reset();
        Game.mobSpawning(false);
    }

    @AfterEach
    void tearDown() {
        Game.mobSpawning(true);
    }

    @Test
    void acheronTransformsInCombatHerFormShowsFromCambioToFinAndHerBlowsLand() {
        AbstractWaifuEntity acheron = Game.spawn(ModEntities.ACHERON.get(), Game.floor(-40, -40).method_10084(), true);
        class_1576 husk = Game.spawn(class_1299.field_6071, Game.floor(-40, -36).method_10084(), false);
        // Raising the husk to 1000 health keeps it alive through every blow; one more attribute is
        // set to 1.0.
        husk.method_5996(class_5134.field_23716).method_6192(1000);
        husk.method_6033(1000);
        husk.method_5996(class_5134.field_23718).method_6192(1.0);
        Game.player().method_5808(-44.5, 64, -40.5, 0f, 0f);
        int before = Game.messageCount();
        // Her ultimate, a transformation, is ready after 18 s of fighting.
        for (int i = 0; i < 900 && WaifuTransform.elapsed(acheron) != 0; i++) Game.tick(1);
        assertTrue(Game.messagesSince(before).contains("message.solvolia.acheron.1"));
        TransformSpec spec = TransformSpec.of("acheron", "");
        float health = acheron.method_6032();
        // At cambio - 1 the form is hidden and at cambio it shows, so the change falls on exactly
        // that tick.
        Game.tick(spec.cambio() - 1);
        assertFalse(WaifuTransform.showsForm(acheron));
        Game.tick(1);
        assertTrue(WaifuTransform.showsForm(acheron));
        // Her scheduled blows land on the husk; locked in her form, she takes no damage.
        List<TransformSpec.Golpe> golpes = spec.golpes();
        // This stops one tick before the first blow, so huskBefore doesn't yet include any of her
        // damage.
        Game.tick(golpes.get(0).en() - spec.cambio() - 1);
        float huskBefore = husk.method_6032();
        int last = golpes.get(golpes.size() - 1).en();
        // After last - first + 1 more ticks the clock stands on the last blow.
        Game.tick(last - golpes.get(0).en() + 1);
        assertTrue(husk.method_6032() < huskBefore);
        assertTrue(spec.blocked(last));
        // Her health is the same as it was before the form showed, since spec.blocked(last) holds.
        assertEquals(health, acheron.method_6032());
        // fin - last - 1 ticks lead to fin - 1, the last tick the form shows; one more tick ends
        // it.
        Game.tick(spec.fin() - last - 1);
        assertTrue(WaifuTransform.showsForm(acheron));
        Game.tick(1);
        assertFalse(WaifuTransform.showsForm(acheron));
        assertNull(WaifuTransform.active(acheron));
    }

    @Test
    void modeMenuDeploysAsukasMechaAndSeatsHerOwnerUntilTheFormEnds() {
        AbstractWaifuEntity asuka = Game.spawn(ModEntities.ASUKA_LANGLEY.get(), Game.floor(-40, -30).method_10084(), true);
        class_3222 player = Game.player();
        player.method_5808(-42.5, 64, -30.5, 0f, 0f);
        Game.tick(1);
        player.method_5660(true);
        // A sneaking interaction opens her mode menu.
        Game.interact(asuka);
        player.method_5660(false);
        // The mecha is her ultimate: not ready for the first 18 s.
        assertTrue(Game.click(WaifuModeMenu.PREPARE_MECHA_BUTTON).contains("solvolia.cockpit.unavailable"));
        // 360 ticks are 18 s, after which the button deploys the mecha and her ultimate message is
        // sent.
        Game.tick(360);
        assertTrue(Game.click(WaifuModeMenu.PREPARE_MECHA_BUTTON).contains("message.solvolia.asuka_langley.1"));
        TransformSpec spec = TransformSpec.of("asuka_langley", "");
        // Nothing to board until the mecha shows, and no second deploy.
        assertTrue(Game.click(WaifuModeMenu.ENTER_COCKPIT_BUTTON).contains("solvolia.cockpit.unavailable"));
        assertTrue(Game.click(WaifuModeMenu.PREPARE_MECHA_BUTTON).contains("solvolia.cockpit.unavailable"));
        assertNull(player.method_5854());
        // cambio ticks after the deploy the mecha shows, and only then does the cockpit button
        // seat the player in her.
        Game.tick(spec.cambio());
        Game.click(WaifuModeMenu.ENTER_COCKPIT_BUTTON);
        assertSame(asuka, player.method_5854());
        assertTrue(player.method_5767());
        // The player is still seated at fin - 1 and set down at fin.
        Game.tick(spec.fin() - spec.cambio() - 1);
        assertSame(asuka, player.method_5854());
        Game.tick(1);
        assertNull(player.method_5854());
        assertFalse(player.method_5767());
    }
}
