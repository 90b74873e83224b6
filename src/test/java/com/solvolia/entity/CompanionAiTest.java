/*
 * Spawns Aria and other companions or vanilla mobs at fixed floor spots with mob spawning off,
 * then moves the player and ticks the game. Several waits tick one at a time until a condition
 * holds, with a cap, and the assertion after each wait reports the failure. Modes are set the way
 * a player would set them, through the mode menu. Team and damage rules are checked both through
 * live hits and through direct calls. Config changes are restored in finally blocks so later tests
 * see the old value.
 */
package com.solvolia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.gacha.WaifuStorageSavedData;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.registry.ModEntities;
import com.solvolia.team.TeamRules;
import com.solvolia.testing.Game;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1493;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Follow, sit, fight by mode, team rules, damage rules, death recorded as fallen. */
class CompanionAiTest {

    @BeforeEach
    void setUp() {
        Game.reset();
        // With spawning off, no wild mob can become a target or a victim; teardown restores it.
        Game.mobSpawning(false);
    }

    @AfterEach
    void tearDown() {
        Game.mobSpawning(true);
    }

    private static AbstractWaifuEntity aria(int x, int z, boolean owned) {
        return Game.spawn(ModEntities.ARIA.get(), Game.floor(x, z).method_10084(), owned);
    }

    private static <T extends class_1308> T still(class_1299<T> type, int x, int z, boolean owned) {
        // The mob is kept still so its position and health change only from the companions'
        // actions.
        T mob = Game.spawn(type, Game.floor(x, z).method_10084(), owned);
        mob.method_5977(true);
        return mob;
    }

    private static void standAt(double x, double z) {
        // Centres the player on the block at height 64.
        Game.player().method_5808(x + 0.5, 64, z + 0.5, 0f, 0f);
    }

    /** Picks the mode on her menu as the player does: sneak-click her, then the mode button. */
    private static void chooseMode(AbstractWaifuEntity waifu, WaifuMode mode) {
        Game.player().method_5660(true);
        Game.interact(waifu);
        Game.player().method_5660(false);
        // Checked first, so the click below cannot land on some other menu.
        assertInstanceOf(WaifuModeMenu.class, Game.player().field_7512);
        // The mode buttons are indexed by the mode's ordinal.
        Game.click(mode.ordinal());
        // Closing the menu lets the next sneak-click open it afresh.
        Game.player().method_7346();
    }

    private static double distance(AbstractWaifuEntity waifu) {
        // The method gives the squared distance, so the square root turns it into blocks.
        return Math.sqrt(waifu.method_5858(Game.player()));
    }

    @Test
    void followsHerOwnerAndStaysSeatedInSentada() {
        AbstractWaifuEntity aria = aria(-55, -40, true);
        standAt(-55, -40);
        // Two ticks let her settle by the owner before he moves 25 blocks east.
        Game.tick(2);
        standAt(-30, -40);
        // Ticks up to 120 times, stopping early once she is within 6 blocks.
        for (int t = 0; t < 120 && distance(aria) > 6; t++) Game.tick(1);
        assertTrue(distance(aria) <= 6, "distance " + distance(aria));

        // The owner stands one block from her so the sneak-click reaches her.
        standAt(aria.method_23317() + 1, aria.method_23321());
        chooseMode(aria, WaifuMode.SENTADA);
        assertTrue(aria.method_24345());
        Game.tick(10);
        var seat = aria.method_19538();
        standAt(seat.field_1352 + 25, seat.field_1350);
        // After 120 ticks with the owner 25 blocks away, her position must be exactly unchanged.
        Game.tick(120);
        assertEquals(seat, aria.method_19538());
    }

    @Test
    void leavesANearbyHostileAloneInPasivoAndFightsItInAgresivo() {
        AbstractWaifuEntity aria = aria(-50, -50, true);
        // The wild husk is 3 blocks from her and cannot move.
        var husk = still(class_1299.field_6071, -47, -50, false);
        standAt(-54, -50);
        chooseMode(aria, WaifuMode.PASIVO);
        // Over 200 ticks in PASIVO she takes no target, and the husk keeps full health.
        Game.tick(200);
        assertNull(aria.method_5968());
        assertEquals(husk.method_6063(), husk.method_6032());
        chooseMode(aria, WaifuMode.AGRESIVO);
        // Up to 1200 ticks in AGRESIVO, stopping as soon as the husk dies.
        for (int t = 0; t < 1200 && Game.alive(husk); t++) Game.tick(1);
        assertFalse(Game.alive(husk));
    }

    @Test
    void herUltimateSparesHerOwnerHerTeamAndOtherOwnersPets() {
        AbstractWaifuEntity aria = aria(-40, -40, true);
        var boss = Game.sturdyHusk(-38, -40);
        AbstractWaifuEntity friend = still(ModEntities.KOBAYASHI.get(), -40, -38, true);
        class_1493 pet = still(class_1299.field_6055, -42, -40, true);
        // Gets a random owner, so it counts as another owner's pet.
        class_1493 theirs = still(class_1299.field_6055, -40, -42, false);
        theirs.method_6174(UUID.randomUUID());
        // This one has no owner at all.
        class_1493 stray = still(class_1299.field_6055, -39, -42, false);
        standAt(-43, -38);
        int before = Game.messageCount();
        // Ticks up to 500 times until her ultimate's message appears.
        for (int t = 0; t < 500 && !Game.messagesSince(before).contains("message.solvolia.aria.1"); t++) {
            Game.tick(1);
        }
        assertTrue(Game.messagesSince(before).contains("message.solvolia.aria.1"));
        // One more tick lets the ultimate's damage land before health is checked.
        Game.tick(1);
        assertEquals(Game.player().method_6063(), Game.player().method_6032());
        assertEquals(friend.method_6063(), friend.method_6032());
        assertEquals(pet.method_6063(), pet.method_6032());
        assertEquals(theirs.method_6063(), theirs.method_6032());
        // Of the four bystanders, only the unowned one is killed.
        assertFalse(Game.alive(stray));
        // The boss must lose more than 36 of the 500 this check counts from.
        assertTrue(boss.method_6032() < 500 - 36);
    }

    @Test
    void rinaAndSoldier11sSpecialsSlowTheFoeInsteadOfStrengtheningIt() {
        int x = -60;
        for (var type : List.of(ModEntities.RINA_ENTITY.get(), ModEntities.SOLDIER_11.get())) {
            var waifu = Game.spawn(type, Game.floor(x, -60).method_10084(), true);
            var husk = Game.sturdyHusk(x + 2, -60);
            waifu.method_5980(husk);
            standAt(x, -64);
            // Waits up to 200 ticks for the husk to carry any effect at all.
            for (int t = 0; t < 200 && husk.method_6026().isEmpty(); t++) Game.tick(1);
            // The slowing effect must be present and neither of the other two, so the special
            // weakens rather than strengthens.
            assertTrue(husk.method_6059(class_1294.field_5909), type.toString());
            assertFalse(husk.method_6059(class_1294.field_5898) || husk.method_6059(class_1294.field_5904));
            // A 15-block step keeps each companion and husk pair clear of the other.
            x += 15;
        }
    }

    @Test
    void tobichisSwordThatAFightCouldNotPullIsRemovedOnceItsChunkLoads() {
        var tobichi = Game.spawn(ModEntities.TOBICHI_ORIGAMI.get(), Game.floor(-20, 20).method_10084(), true);
        // The sword is created but not added to the world, as if its chunk were unloaded.
        var sword = class_1299.field_42456.method_5883(Game.world());
        class_2487 saved = tobichi.method_5647(new class_2487());
        saved.method_10567("WeaponPhase", (byte) TobichiOrigamiEntity.WEAPON_PLANTED);
        saved.method_25927("PlantedSword", sword.method_5667());
        // Her saved data is rewritten to say planted, naming the sword's UUID, then loaded back
        // into her.
        tobichi.method_5651(saved); // loaded planted, her sword's chunk not loaded
        standAt(-22, 20);
        // A target starts a fight, during which she would try to pull the sword.
        tobichi.method_5980(Game.sturdyHusk(-18, 20));
        Game.tick(2);
        // Unable to find the sword, she returns to carrying within 2 ticks.
        assertEquals(TobichiOrigamiEntity.WEAPON_CARRY, tobichi.weaponPhase());
        sword.method_5808(-30.5, 64, 20.5, 0f, 0f);
        // Adding the sword now stands for its chunk loading; 2 ticks later it is removed.
        Game.world().method_8649(sword);
        Game.tick(2);
        assertTrue(sword.method_31481());
    }

    @Test
    void otherPlayersAndTheirsAreHarmedOnlyWithFriendlyFire() throws ReflectiveOperationException {
        AbstractWaifuEntity aria = aria(-20, -40, true);
        AbstractWaifuEntity sister = aria(-18, -40, true);
        // A second player who is never added to the world, used only as an owner and a target.
        class_3222 stranger = new class_3222(Game.world().method_8503(), Game.world(), UUID.randomUUID(), "Stranger");
        AbstractWaifuEntity theirs = aria(-16, -40, false);
        theirs.method_6174(stranger.method_5667());
        // By default she harms none of these: herself, her owner, her owner's other companion,
        // another player, or another player's companion.
        assertFalse(TeamRules.canHarm(aria, aria));
        assertFalse(TeamRules.canHarm(aria, Game.player()));
        assertFalse(TeamRules.canHarm(aria, sister));
        assertFalse(TeamRules.canHarm(aria, stranger));
        assertFalse(TeamRules.canHarm(aria, theirs));
        // The call returns the old value, which the finally block restores.
        String friendlyFire = Game.config("team.friendly_fire", "true");
        try {
            assertTrue(TeamRules.canHarm(aria, stranger));
            assertTrue(TeamRules.canHarm(aria, theirs));
            // Even with friendly fire, her own owner and his other companion stay protected.
            assertFalse(TeamRules.canHarm(aria, Game.player()));
            assertFalse(TeamRules.canHarm(aria, sister));
        } finally {
            Game.config("team.friendly_fire", friendlyFire);
        }
    }

    @Test
    void herOwnerCannotHurtHerButFallsDo() {
        AbstractWaifuEntity owned = aria(0, -40, true);
        standAt(1, -40);
        // The owner's attack leaves her at full health.
        Game.player().method_7324(owned);
        assertEquals(owned.method_6063(), owned.method_6032());

        // The wild Aria spawns at height 76, well above the floor the player stands on at 64, so
        // the drop hurts her within 40 ticks.
        AbstractWaifuEntity wild = Game.spawn(ModEntities.ARIA.get(), new class_2338(5, 76, -40), false);
        Game.tick(40);
        assertTrue(wild.method_6032() < wild.method_6063(), "health " + wild.method_6032());
    }

    @Test
    void herDeathIsRecordedAsFallenEvenWithHerOwnerAway() {
        AbstractWaifuEntity near = aria(20, -40, true);
        AbstractWaifuEntity away = aria(22, -40, false);
        UUID absent = UUID.randomUUID();
        // Her owner becomes a random UUID that no player has.
        away.method_6174(absent);
        int before = Game.messageCount();
        // Maximum damage from a source that bypasses invulnerability kills each of them outright.
        near.method_5643(Game.world().method_48963().method_51847(), Float.MAX_VALUE);
        away.method_5643(Game.world().method_48963().method_51847(), Float.MAX_VALUE);
        assertFalse(Game.alive(near));
        assertFalse(Game.alive(away));
        assertTrue(Game.messagesSince(before).contains("solvolia.waifu.fallen §dAria"));
        WaifuStorageSavedData storage = WaifuStorageSavedData.get(Game.world());
        // Fallen companions are kept per owner UUID: the player's list holds aria, and the absent
        // owner's list is exactly that one entry.
        assertTrue(storage.getFallen(Game.player().method_5667()).contains("aria"));
        assertEquals(List.of("aria"), storage.getFallen(absent));
    }
}
