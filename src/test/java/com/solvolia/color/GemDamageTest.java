/*
 * Spawns companions and vanilla mobs at fixed floor spots and measures the health one fixed
 * 5-damage hit takes from a victim. Gem matchups and the team bonus are compared through those
 * numbers rather than read from the hook directly. It also feeds NaN health into a husk before
 * hits, and reads each rotation token's tooltip lines.
 */
package com.solvolia.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1576;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The gem damage hook the mixin applies to every hit, the team bonus, NaN health, the tokens' gem line. */
class GemDamageTest {

    @BeforeEach
    void setUp() {
        // Each test starts from a reset game, which the support test also relies on to remove its
        // first helper.
        Game.reset();
    }

    /** Health the victim loses to one 5-damage hit from the attacker. */
    private static float hit(class_1309 attacker, class_1309 victim) {
        float before = victim.method_6032();
        // The damage source names the attacker, so the hook sees her gem and team when the 5
        // damage is applied.
        victim.method_5643(attacker.method_48923().method_48812(attacker), 5f);
        return before - victim.method_6032();
    }

    @Test
    void aHitOnAGemSheBeatsIsLargerAndOnOneThatBeatsHerSmaller() {
        // Three wild Asukas (orange); orange is beaten by red and beats yellow; blue is neutral to it.
        AbstractWaifuEntity red = Game.spawn(ModEntities.AKAME.get(), Game.floor(-50, 50).method_10084(), true);
        AbstractWaifuEntity blue = Game.spawn(ModEntities.REM.get(), Game.floor(-52, 50).method_10084(), true);
        AbstractWaifuEntity yellow = Game.spawn(ModEntities.HERTA.get(), Game.floor(-54, 50).method_10084(), true);
        // Each matchup hits a separate wild Asuka at its own spot, so no earlier hit's damage
        // leaks into the next measurement.
        float strong = hit(red, Game.spawn(ModEntities.ASUKA_LANGLEY.get(), Game.floor(-50, 54).method_10084(), false));
        float neutral = hit(blue, Game.spawn(ModEntities.ASUKA_LANGLEY.get(), Game.floor(-52, 54).method_10084(), false));
        float weak = hit(yellow, Game.spawn(ModEntities.ASUKA_LANGLEY.get(), Game.floor(-54, 54).method_10084(), false));
        // Only the order of the three losses is checked, not the size of any multiplier.
        assertTrue(strong > neutral && neutral > weak, strong + " / " + neutral + " / " + weak);
    }

    @Test
    void aWorkingSupportOfHerGemAndOwnerRaisesHerHits() {
        AbstractWaifuEntity acheron = Game.spawn(ModEntities.ACHERON.get(), Game.floor(-50, 40).method_10084(), true);
        // The victim is a vanilla mob, so any change in damage comes from Acheron's side alone.
        float alone = hit(acheron, Game.spawn(class_1299.field_6115, Game.floor(-48, 40).method_10084(), false));
        // The support is spawned owned, so she shares Acheron's owner.
        Game.spawn(ModEntities.KOMI_SHOUKO.get(), Game.floor(-52, 40).method_10084(), true);
        float helped = hit(acheron, Game.spawn(class_1299.field_6115, Game.floor(-48, 42).method_10084(), false));
        // The bonus is exactly 10%: if alone were 5, helped must be 5.5, within 1e-4.
        assertEquals(alone * 1.1f, helped, 1e-4f);
        // A support of another gem gives nothing.
        Game.reset();
        acheron = Game.spawn(ModEntities.ACHERON.get(), Game.floor(-50, 40).method_10084(), true);
        Game.spawn(ModEntities.ELIZABETH_LIONES.get(), Game.floor(-52, 40).method_10084(), true);
        // The first run's alone value is reused, so this rests on the reset world giving the same
        // unaided hit.
        assertEquals(alone, hit(acheron, Game.spawn(class_1299.field_6115, Game.floor(-48, 40).method_10084(), false)), 1e-4f);
    }

    @Test
    void corruptHealthIsRepairedAndThatHitVoidedUnlessItBypassesInvulnerability() {
        class_1576 husk = Game.spawn(class_1299.field_6071, Game.floor(-50, 30).method_10084(), false);
        husk.method_6033(Float.NaN);
        // With health NaN, the player's attack must leave the husk at exactly its max health:
        // repaired, with that hit dealing nothing.
        Game.player().method_7324(husk);
        assertEquals(husk.method_6063(), husk.method_6032());
        husk.method_6033(Float.NaN);
        // This source bypasses invulnerability, so after the same repair the full 5 damage is
        // taken: for example, max 20 ends at 15.
        husk.method_5643(Game.world().method_48963().method_51847(), 5f);
        assertEquals(husk.method_6063() - 5f, husk.method_6032());
    }

    @Test
    void everyTokenTooltipShowsTheGemHerHitsUse() {
        class_1792.class_9635 context = class_1792.class_9635.field_51353;
        for (WaifuRoster.Entry e : WaifuRoster.ROTATION) {
            WaifuColor gem = WaifuColors.of(e.type().get());
            // Lines are compared as plain strings built from the advanced tooltip for the player.
            List<String> lines = new class_1799(e.token().get()).method_7950(context, Game.player(), class_1836.field_41070)
                    .stream().map(class_2561::getString).toList();
            // The expected line is the key text followed directly by the gem's styled name, with
            // no separator.
            assertTrue(lines.contains("gui.solvolia.waifu_storage.2" + gem.styledName().getString()), e.id() + " " + lines);
        }
    }
}
