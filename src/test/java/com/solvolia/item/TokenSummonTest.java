/*
 * Checks summoning with a token. acherons() collects every AcheronEntity in a box spanning x and z
 * from -400 to 400 and y from 0 to 320, and the tests count that list after each use. A token used
 * on a block creates one entity owned by the player and is used up. Another use is refused while a
 * living one stands within 128 blocks, but allowed once she is farther away or dead.
 */
package com.solvolia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AcheronEntity;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_238;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A token used on a block summons her, owned by the player, once while she lives nearby. */
class TokenSummonTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    private static List<AcheronEntity> acherons() {
        return Game.world().method_8390(AcheronEntity.class, new class_238(-400, 0, -400, 400, 320, 400), e -> true);
    }

    @Test
    void tokenOnABlockSummonsHerOwnedAndTheTooltipShowsHerGem() {
        class_1799 token = Game.hold(ModItems.ACHERON_TOKEN.get(), 1);
        List<String> tooltip = token.method_7950(class_1792.class_9635.field_51353, Game.player(), class_1836.field_41070)
                .stream().map(class_2561::getString).toList();
        // Tooltip lines are compared as plain strings, where the storage key and the gem key are
        // joined on one line.
        assertTrue(tooltip.contains("gui.solvolia.waifu_storage.2solvolia.gem.negro"), tooltip.toString());

        assertEquals(class_1269.field_21466, Game.useOnBlock(Game.floor(10, -3)));
        List<AcheronEntity> summoned = acherons();
        assertEquals(1, summoned.size());
        AcheronEntity acheron = summoned.getFirst();
        assertEquals(Game.player().method_5667(), acheron.method_6139());
        // The floor at (10, -3) puts her at block centre x 10.5, z -2.5 and at height 64.
        assertEquals(10.5, acheron.method_23317());
        assertEquals(64.0, acheron.method_23318());
        assertEquals(-2.5, acheron.method_23321());
        assertTrue(Game.player().method_6047().method_7960(), "the token is used up");
    }

    @Test
    void aSecondTokenIsRefusedWhileTheFirstLivesWithin128Blocks() {
        Game.hold(ModItems.ACHERON_TOKEN.get(), 1);
        Game.useOnBlock(Game.floor(-10, 12));
        AcheronEntity first = acherons().getFirst();

        class_1799 second = Game.hold(ModItems.ACHERON_TOKEN.get(), 1);
        int before = Game.messageCount();
        assertEquals(class_1269.field_5814, Game.useOnBlock(Game.floor(-12, 12)));
        // The refusal sends exactly one message key, and the second token stays in the hand.
        assertEquals(List.of("item.solvolia.acheron_token.1"), Game.messagesSince(before));
        assertEquals(1, second.method_7947());
        assertEquals(1, acherons().size());

        // Beyond 128 blocks she no longer blocks a new summon.
        first.method_5808(200.5, 64, 12.5, 0f, 0f);
        // At x = 200.5 she is about 212 blocks from the new floor block at x = -12, which is past
        // the 128-block limit.
        assertEquals(class_1269.field_21466, Game.useOnBlock(Game.floor(-12, 12)));
        assertEquals(2, acherons().size());

        // Nor does one that is dead, even next to the player.
        AcheronEntity near = Game.world().method_8390(AcheronEntity.class, new class_238(-20, 60, 0, 0, 70, 20), e -> true).getFirst();
        near.method_6033(0f);
        Game.hold(ModItems.ACHERON_TOKEN.get(), 1);
        assertEquals(class_1269.field_21466, Game.useOnBlock(Game.floor(-14, 12)));
    }
}
