/*
 * Checks the work menu and three jobs that a companion does around her home block: HUERTO harvests
 * a bush into the chest, COCINA cooks from the chest in a furnace and stores the result, and
 * GRANJA shears and breeds sheep. The HOME, CHEST, BUSH and FURNACE positions are fixed offsets
 * from one spot, and tearDown clears all four so the next test starts on open ground. aria()
 * spawns her two blocks west of HOME with the player behind her, modeMenu() opens her mode menu
 * and presses one button, and employ() sets up home, tool and EN_CASA in the order the jobs need.
 */
package com.solvolia.entity.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.menu.WaifuWorkMenu;
import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1299;
import net.minecraft.class_1472;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3830;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The work menu (tool, bag, radius) and the garden, cook and ranch jobs with her home and its chest. */
class WorkTest {
    private static final class_2338 HOME = new class_2338(50, 64, 10);
    /**
     * The chest is one block east of HOME, the furnace 4 blocks south and the bush 6.
     */
    private static final class_2338 CHEST = HOME.method_10069(1, 0, 0);
    private static final class_2338 BUSH = HOME.method_10069(0, 0, 6);
    private static final class_2338 FURNACE = HOME.method_10069(0, 0, 4);

    @BeforeEach
    void setUp() {
        Game.reset();
        Game.mobSpawning(false);
    }

    @AfterEach
    void tearDown() {
        for (class_2338 pos : List.of(HOME, CHEST, BUSH, FURNACE)) Game.world().method_8650(pos, false);
        Game.mobSpawning(true);
    }

    private static AbstractWaifuEntity aria() {
        AbstractWaifuEntity aria = Game.spawn(ModEntities.ARIA.get(), HOME.method_10069(-2, 0, 0), true);
        // The player ends up at x = 46.5, about 1.5 blocks west of her.
        Game.player().method_5808(HOME.method_10263() - 3.5, 64, HOME.method_10260() + 0.5, 0f, 0f);
        Game.tick(1);
        return aria;
    }

    /** Sneak-clicks her with an empty hand and presses a button of the menu that opens. */
    private static void modeMenu(AbstractWaifuEntity waifu, int button) {
        // The held stack is kept aside and put back after the interaction, so the menu opens with
        // an empty hand without costing the caller the item.
        class_1799 held = Game.player().method_6047();
        Game.hold(class_1802.field_8162, 0);
        Game.player().method_5660(true);
        Game.interact(waifu);
        Game.player().method_5660(false);
        Game.player().method_6122(net.minecraft.class_1268.field_5808, held);
        // The click is sent only after the mode menu is confirmed open.
        assertInstanceOf(WaifuModeMenu.class, Game.player().field_7512);
        Game.click(button);
    }

    /** Sets her home with the player's home block at HOME, hands her the tool and sends her home to work. */
    private static void employ(AbstractWaifuEntity waifu, class_1792 tool, int count) {
        Game.hold(ModBlocks.WAIFU_HOME_BLOCK_ITEM.get(), 1);
        Game.useOnBlock(HOME.method_10074());
        Game.hold(tool, count);
        Game.interact(waifu);
        modeMenu(waifu, WaifuMode.EN_CASA.ordinal());
        Game.player().method_7346();
    }

    private static int count(class_1263 inventory, class_1792 item) {
        int n = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            // Adds up the counts of every matching stack in all slots.
            if (inventory.method_5438(i).method_31574(item)) n += inventory.method_5438(i).method_7947();
        }
        return n;
    }

    @Test
    void workMenuTakesHerToolIntoItsSlotOtherItemsIntoHerBagAndStepsTheRadius() {
        AbstractWaifuEntity aria = aria();
        Game.player().method_31548().method_5447(0, new class_1799(class_1802.field_16998, 5));
        Game.player().method_31548().method_5447(1, new class_1799(class_1802.field_8609));
        modeMenu(aria, WaifuModeMenu.WORK_BUTTON);
        WaifuWorkMenu menu = assertInstanceOf(WaifuWorkMenu.class, Game.player().field_7512);
        // The menu's own 10 slots come first, then the 27 slots of the main inventory, so hotbar
        // slot 0 is slot 37 and hotbar slot 1 is slot 38.
        int hotbar = 10 + 27;
        Game.client().field_1761.method_2906(menu.field_7763, hotbar, 0, class_1713.field_7794, Game.client().field_1724);
        Game.client().field_1761.method_2906(menu.field_7763, hotbar + 1, 0, class_1713.field_7794, Game.client().field_1724);
        // Shift-moving the item from hotbar slot 1 puts it in her tool slot and sets the job to
        // HUERTO; the 5 items from slot 0 go into her bag.
        assertEquals(WaifuJob.HUERTO, aria.workData().job());
        assertEquals(5, aria.workData().bag(0).method_7947());
        assertTrue(Game.player().method_31548().method_5438(0).method_7960());

        // The radius starts at 16; the values are checked only at the ends: three steps up reach
        // 32, four steps down 8, and the last one is also stored in her work data.
        assertEquals(16, menu.radius());
        for (int i = 0; i < 3; i++) Game.click(WaifuWorkMenu.BTN_RADIUS_UP);
        assertEquals(32, menu.radius());
        for (int i = 0; i < 4; i++) Game.click(WaifuWorkMenu.BTN_RADIUS_DOWN);
        assertEquals(8, aria.workData().radius());
    }

    @Test
    void sheHarvestsARipeBushNearHerHomeIntoItsChest() {
        // The world time is set to 1000 before each job starts.
        Game.world().method_29199(1000);
        Game.world().method_8652(CHEST, class_2246.field_10034.method_9564(), 3);
        // The bush is placed with its age property at 3.
        Game.world().method_8652(BUSH, class_2246.field_16999.method_9564().method_11657(class_3830.field_17000, 3), 3);
        AbstractWaifuEntity aria = aria();
        Game.hold(ModBlocks.WAIFU_HOME_BLOCK_ITEM.get(), 1);
        int before = Game.messageCount();
        Game.useOnBlock(HOME.method_10074());
        assertTrue(Game.messagesSince(before).contains("solvolia.home_block.set"), Game.messagesSince(before).toString());

        Game.hold(class_1802.field_8609, 1);
        before = Game.messageCount();
        Game.interact(aria);
        // The replies come in this order: the job given, its status, that a mode is still needed,
        // and a hint.
        assertEquals(List.of("solvolia.work.given §dAria solvolia.work.job.huerto", "solvolia.work.status 33 33 §a✔",
                "solvolia.work.need_mode", "solvolia.work.hint"), Game.messagesSince(before));
        modeMenu(aria, WaifuMode.EN_CASA.ordinal());
        Game.player().method_7346();

        class_1263 chest = (class_1263) Game.world().method_8321(CHEST);
        // Waits up to 800 ticks for the first chest slot to fill.
        for (int t = 0; t < 800 && chest.method_5438(0).method_7960(); t++) Game.tick(1);
        assertEquals(class_1802.field_16998, chest.method_5438(0).method_7909());
        assertTrue(chest.method_5438(0).method_7947() >= 2);
        // Harvesting sets the bush back to age 1 and costs the tool one point of damage.
        assertEquals(1, Game.world().method_8320(BUSH).method_11654(class_3830.field_17000));
        assertEquals(1, aria.workData().tool().method_7919());
    }

    @Test
    void sheCooksRawCodFromHerChestInTheFurnaceThePlayerPlacedAndStoresTheResult() {
        Game.world().method_29199(1000);
        Game.world().method_8652(CHEST, class_2246.field_10034.method_9564(), 3);
        class_1263 chest = (class_1263) Game.world().method_8321(CHEST);
        chest.method_5447(0, new class_1799(class_1802.field_8429, 2));
        AbstractWaifuEntity aria = aria();
        Game.hold(class_1802.field_8732, 1);
        // Used on the block below FURNACE, the held block is placed at FURNACE.
        Game.useOnBlock(FURNACE.method_10074());
        employ(aria, class_1802.field_8713, 4);
        assertEquals(WaifuJob.COCINA, aria.workData().job());

        for (int t = 0; t < 1500 && count(chest, class_1802.field_8373) < 2; t++) Game.tick(1);
        assertEquals(2, count(chest, class_1802.field_8373));
        assertEquals(0, count(chest, class_1802.field_8429));
        // The coal she was given goes from 4 to 3.
        assertEquals(3, aria.workData().tool().method_7947(), "one coal burnt");
    }

    @Test
    void sheShearsHerSheepThenFeedsBothOfAPairSoALambIsBorn() {
        Game.world().method_29199(1000);
        Game.world().method_8652(CHEST, class_2246.field_10034.method_9564(), 3);
        class_1263 chest = (class_1263) Game.world().method_8321(CHEST);
        chest.method_5447(0, new class_1799(class_1802.field_8861, 6));
        // Penned, as on a ranch: each sheep wanders only within 4 blocks of the pen, so the pair never
        // drifts past the 8 blocks within which animals in love find each other, nor out of her zone.
        class_2338 pen = HOME.method_10069(4, 0, 3);
        // Each sheep is spawned one block from the pen centre.
        Game.spawn(class_1299.field_6115, HOME.method_10069(3, 0, 3), false).method_18408(pen, 4);
        Game.spawn(class_1299.field_6115, HOME.method_10069(5, 0, 3), false).method_18408(pen, 4);
        AbstractWaifuEntity aria = aria();
        // She is given field_8868 as her tool, and the job becomes GRANJA.
        employ(aria, class_1802.field_8868, 1);
        assertEquals(WaifuJob.GRANJA, aria.workData().job());

        for (int t = 0; t < 2000 && lambs() == 0; t++) Game.tick(1);
        assertEquals(1, lambs());
        // Wheat is counted in both the chest and her container: 6 at the start minus one per
        // parent leaves 4.
        int wheat = count(chest, class_1802.field_8861) + count(aria.workData().container(), class_1802.field_8861);
        assertEquals(4, wheat, "one wheat for each of the pair");
        // Once the lamb is born, the test waits up to 400 more ticks for wool in the chest.
        for (int t = 0; t < 400 && count(chest, class_1802.field_19044) == 0; t++) Game.tick(1);
        assertTrue(count(chest, class_1802.field_19044) >= 2, "the wool of both goes to her chest");
    }

    private static long lambs() {
        // Counts the sheep for which class_1472::method_6109 is true.
        return Game.world().method_18198(class_1299.field_6115, class_1472::method_6109).size();
    }
}
