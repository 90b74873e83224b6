/*
 * Drives the home block, office desk, waifu bed and cot, and vanilla beds through the Game test
 * harness, checking the messages the player gets and the companions' state. Each test starts from
 * Game.reset() with mob spawning off and the player at a fixed spot. The helpers place blocks and
 * record their positions in placed, and tearDown passes each recorded position to the world again.
 * The use helper turns a right-click into the list of message strings sent since the click, and
 * most asserts compare those lists.
 */
package com.solvolia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.KobayashiEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.entity.WaifuStages;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_3218;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The home block (home and mimic), Kobayashi's office desk, the waifu bed and cot, a vanilla bed, the family step. */
class HomeAndBedsTest {
    /**
     * Both place and vanillaBed add to this list; tearDown walks it, so any block set by hand must
     * be added too.
     */
    private final List<class_2338> placed = new ArrayList<>();

    @BeforeEach
    void setUp() {
        Game.reset();
        // Spawning is off so no stray mob ends up in the entity queries or near the beds; tearDown
        // turns it back on.
        Game.mobSpawning(false);
        Game.player().method_5808(50.5, 64, -9.5, 0f, 0f);
    }

    @AfterEach
    void tearDown() {
        // Sneaking is reset first, so a test that fails in the middle of use cannot leave the
        // player sneaking for the next test.
        Game.player().method_5660(false);
        for (class_2338 pos : placed) Game.world().method_8650(pos, false);
        Game.mobSpawning(true);
    }

    private static AbstractWaifuEntity own(net.minecraft.class_1299<? extends AbstractWaifuEntity> type, int x, int z) {
        // The spawn is one block above the floor at x, z, with the flag set to true as each test
        // uses for its own companions.
        return Game.spawn(type, Game.floor(x, z).method_10084(), true);
    }

    /** The player places the block item on the floor at x, z; returns the placed block's position. */
    private class_2338 place(class_1792 item, int x, int z) {
        Game.hold(item, 1);
        Game.useOnBlock(Game.floor(x, z));
        // The position is worked out from the floor, not read back from the world, so this relies
        // on the item placing its block right above the clicked floor block.
        class_2338 pos = Game.floor(x, z).method_10084();
        placed.add(pos);
        return pos;
    }

    /** Right-clicks the block at pos with the held stack, sneaking or not; returns what the player was told. */
    private static List<String> use(class_2338 pos, boolean sneak) {
        // The message count is taken before sneaking is set, so only messages caused by this click
        // are returned.
        int before = Game.messageCount();
        Game.player().method_5660(sneak);
        Game.useOnBlock(pos);
        // Sneaking is cleared right after the click, so the next use or interact starts out
        // standing.
        Game.player().method_5660(false);
        return Game.messagesSince(before);
    }

    /** A vanilla bed set down with its foot on the floor at x, z and its head to the south; returns the head. */
    private class_2338 vanillaBed(int x, int z) {
        class_2338 foot = Game.floor(x, z).method_10084();
        // The head is one block further along z than the foot. Both halves share the facing set on
        // the line below and differ only in the part property.
        class_2338 head = foot.method_10069(0, 0, 1);
        class_2680 bed = class_2246.field_10069.method_9564().method_11657(class_2244.field_11177, class_2350.field_11035);
        Game.world().method_8652(foot, bed.method_11657(class_2244.field_9967, class_2742.field_12557), 3);
        Game.world().method_8652(head, bed.method_11657(class_2244.field_9967, class_2742.field_12560), 3);
        placed.add(foot);
        placed.add(head);
        return head;
    }

    @Test
    void homeBlockBecomesHomeOfHerCompanionsUntilItBreaks() {
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 52, -12);
        AbstractWaifuEntity kobayashi = own(ModEntities.KOBAYASHI.get(), 48, -12);
        Game.tick(1);
        int before = Game.messageCount();
        class_2338 home = place(ModBlocks.WAIFU_HOME_BLOCK_ITEM.get(), 50, -14);
        List<String> said = Game.messagesSince(before);
        // Only the first two messages have a fixed order; the work header can come anywhere after
        // them, so it is checked with contains.
        assertEquals(List.of("solvolia.home_block.set", "solvolia.home_block.hint"), said.subList(0, 2));
        // The 2 in the header matches the two companions spawned above, Aria and Kobayashi.
        assertTrue(said.contains("solvolia.work.home_header 2 33 33 §c✘"), said.toString());
        assertEquals(home, aria.homePos());
        assertEquals(home, kobayashi.homePos());

        before = Game.messageCount();
        assertTrue(Game.player().field_13974.method_14266(home));
        // The broken message carries 2, the number of companions that lose their home when the
        // block goes.
        assertEquals(List.of("solvolia.home_block.broken 2"), Game.messagesSince(before));
        assertFalse(aria.hasHome());
        assertFalse(kobayashi.hasHome());
    }

    @Test
    void sneakUsingABlockOnTheHomeBlockMakesItMimicThatBlock() {
        class_2338 home = place(ModBlocks.WAIFU_HOME_BLOCK_ITEM.get(), 50, -14);
        WaifuHomeBlockEntity entity = (WaifuHomeBlockEntity) Game.world().method_8321(home);
        // Before anything is used on it, the home block's mimic state is the default block checked
        // here.
        assertEquals(class_2246.field_10434, entity.mimicState().method_26204());
        Game.hold(class_1802.field_20391, 1);
        assertEquals(List.of("solvolia.home_block.mimic block.minecraft.stone"), use(home, true));
        assertEquals(class_2246.field_10340, entity.mimicState().method_26204());
        // The held block item must change only the mimic state: no block is placed above, and the
        // held count stays at 1.
        assertTrue(Game.world().method_8320(home.method_10084()).method_26215());
        assertEquals(1, Game.player().method_6047().method_7947());
    }

    @Test
    void officeDeskSeatsHerOwnKobayashiAndStandsHerUp() {
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 52, -12);
        class_2338 desk = place(ModBlocks.OFFICE_DESK_ITEM.get(), 50, -14);
        Game.hold(class_1802.field_8162, 0);
        // Aria alone gets the no_waifu answer, because the desk only seats a Kobayashi.
        assertEquals(List.of("solvolia.office.no_waifu"), use(desk, false));

        KobayashiEntity kobayashi = (KobayashiEntity) own(ModEntities.KOBAYASHI.get(), 48, -12);
        assertEquals(List.of("solvolia.office.seated §6Kobayashi"), use(desk, false));
        // Twenty ticks give her time to reach the desk; after that her block position must equal
        // the desk's.
        Game.tick(20);
        assertTrue(kobayashi.isDeskWorking());
        assertEquals(desk, kobayashi.method_24515());
        assertEquals(WaifuMode.SENTADA, kobayashi.waifuMode());
        assertEquals(List.of("solvolia.office.stood §6Kobayashi"), use(desk, false));
        assertFalse(kobayashi.isDeskWorking());
        assertEquals(WaifuMode.UTILIDAD, kobayashi.waifuMode());
        // Aria, who was spawned first, must stay out of the desk handling.
        assertFalse(aria.method_24345());
    }

    @Test
    void waifuBedLaysHerDownToHealTheCotRefusesAnAdultAndAHitWakesHer() {
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 52, -12);
        // Health is dropped to 50 so that, after 60 ticks in bed, a reading of at least 52 shows
        // she healed by 2 or more.
        aria.method_6033(50);
        class_2338 cot = place(ModBlocks.WAIFU_COT_ITEM.get(), 48, -14);
        class_2338 bed = place(ModBlocks.WAIFU_BED_ITEM.get(), 50, -14);
        Game.hold(class_1802.field_8162, 0);
        // The cot is tried first and turns the adult down, and she must not be resting afterwards.
        assertEquals(List.of("solvolia.bed.not_cot §dAria"), use(cot, false));
        assertFalse(aria.isResting());
        assertEquals(List.of("solvolia.bed.laid §dAria"), use(bed, false));
        assertTrue(aria.isResting());
        Game.tick(60);
        // After settling she lies 9/16 of a block above the bed's y; with the bed at y 64 that is
        // 64.5625.
        assertEquals(bed.method_10264() + 9 / 16.0, aria.method_23318(), 1e-6);
        assertTrue(aria.method_6032() >= 52, "health " + aria.method_6032());
        // A single point of damage is enough to end the rest.
        aria.method_5643(Game.world().method_48963().method_48830(), 1);
        assertFalse(aria.isResting());
    }

    @Test
    void anAdultWhoSleptBesideHerOwnerBringsAChildWhoRidesOnTheShouldersAndSleepsOnlyInTheCot() {
        class_3218 world = Game.world();
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 52, -12);
        aria.setAffinity(100);
        class_2338 cot = place(ModBlocks.WAIFU_COT_ITEM.get(), 48, -14);
        class_2338 bed = place(ModBlocks.WAIFU_BED_ITEM.get(), 50, -14);
        Game.hold(class_1802.field_8162, 0);
        assertEquals(List.of("solvolia.bed.laid §dAria"), use(bed, false));
        // She sleeps the night in the vanilla bed beside hers, and gets up in the morning.
        long night = world.method_8532() - Math.floorMod(world.method_8532(), 24000L) + 24000L + 18000L;
        world.method_29199(night);
        Game.player().method_18403(vanillaBed(51, -16));
        Game.tick(20);
        // 42000 + 7000 = 49000, which is 1000 into the following day, so the player gets up in the
        // morning.
        world.method_29199(night + 7000L);
        Game.player().method_18400();
        int before = Game.messageCount();
        Game.tick(20);
        // Children are searched within 2 blocks of the waifu bed, and only the NINA stage counts;
        // exactly one must appear.
        List<AbstractWaifuEntity> children = world.method_8390(AbstractWaifuEntity.class,
                new class_238(bed).method_1014(2), e -> e.stage() == WaifuStages.Stage.NINA);
        assertEquals(1, children.size());
        AbstractWaifuEntity child = children.get(0);
        String name = child.method_5476().getString();
        assertTrue(child.method_6171(Game.player()));
        assertTrue(Game.messagesSince(before).contains("solvolia.familia.new_member " + WaifuRoster.byId(child.entityId()).name()),
                Game.messagesSince(before).toString());

        // A sneaking interact opens the mode menu. There the carry button is clicked and the menu
        // is closed before the tick that places her.
        Game.player().method_5660(true);
        Game.interact(child);
        Game.player().method_5660(false);
        Game.click(WaifuModeMenu.CARRY_BUTTON);
        Game.player().method_7346();
        Game.tick(1);
        // Being carried puts her y exactly SHOULDERS_BELOW_EYES below the player's eye height.
        assertEquals(Game.player().method_23320() - AbstractWaifuEntity.SHOULDERS_BELOW_EYES, child.method_23318(), 1e-6);
        // The child is sent from the bed to the cot by name, and only the cot lays her down.
        assertEquals(List.of("solvolia.bed.needs_cot " + name), use(bed, false));
        assertEquals(List.of("solvolia.bed.laid " + name), use(cot, false));
        assertTrue(child.isResting());
    }

    @Test
    void sneakUsingAVanillaBedLaysTheNearestOwnCompanionInItUnlessItIsTaken() {
        AbstractWaifuEntity aria = own(ModEntities.ARIA.get(), 52, -12);
        class_2338 head = vanillaBed(50, -16);
        class_2338 foot = head.method_10069(0, 0, -1);
        Game.hold(class_1802.field_8162, 0);
        // Without sneaking, using the vanilla bed sends no message and gives her no sleeping
        // position.
        assertEquals(List.of(), use(foot, false));
        assertNull(aria.method_18398().orElse(null));
        assertEquals(List.of("solvolia.bed.laid §dAria"), use(foot, true));
        assertTrue(aria.method_6113());
        // Her sleeping position is the bed's head, not the foot that was clicked.
        assertEquals(Optional.of(head), aria.method_18398());
        aria.method_6033(50);
        Game.tick(60);
        assertTrue(aria.method_6032() >= 52, "health " + aria.method_6032());

        AbstractWaifuEntity sister = own(ModEntities.ARIA.get(), 48, -12);
        // The bed is already taken by Aria, so the second companion gets the bed's occupied
        // message and stays awake.
        assertEquals(List.of("block.minecraft.bed.occupied"), use(foot, true));
        assertFalse(sister.method_6113());
    }
}
