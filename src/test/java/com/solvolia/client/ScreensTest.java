package com.solvolia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.menu.GachaMenu;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.testing.Game;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The screens open on their menus through the client, draw, and their clicks reach the server menu. */
class ScreensTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    /** A draw context whose buffers note the render layers drawn into. */
    private static class_332 graphics(List<String> layers) {
        return new class_332(Game.client(), new class_4597.class_4598(new class_9799(256)) {
            @Override
            public class_4588 getBuffer(class_1921 layer) {
                layers.add(layer.toString());
                return super.getBuffer(layer);
            }
        });
    }

    /** Draws one frame of the open screen; returns the render layers it drew into. */
    private static List<String> drawScreen() {
        List<String> layers = new ArrayList<>();
        Game.client().field_1755.method_25394(graphics(layers), 0, 0, 0f);
        return layers;
    }

    private static List<String> drawHud() {
        List<String> layers = new ArrayList<>();
        HudRenderCallback.EVENT.invoker().onHudRender(graphics(layers), Game.client().method_60646());
        return layers;
    }

    /** Left-clicks the open screen at the point (scaled GUI pixels; the window is 427x240). */
    private static void click(int x, int y) {
        Game.client().field_1755.method_25402(x, y, 0);
    }

    /** Sneaks and right-clicks her with an empty hand: her mode screen opens. */
    private static void openModeScreen(AbstractWaifuEntity waifu) {
        Game.hold(class_1799.field_8037.method_7909(), 0);
        Game.player().method_5660(true);
        Game.interact(waifu);
        Game.player().method_5660(false);
        assertInstanceOf(WaifuModeScreen.class, Game.client().field_1755);
        assertFalse(drawScreen().isEmpty());
    }

    // Mode screen: 232x270, so its corner is at (97, -15); rows 22 high every 24 from y 28.
    private static void clickModeRow(WaifuMode mode) {
        click(97 + 30, -15 + 28 + mode.ordinal() * 24 + 5);
    }

    @Test
    void gachaTerminalOpensTheBannerAndItsTabSwitchesTheServerMenu() {
        Game.hold(ModItems.GACHA_TERMINAL.get(), 1);
        Game.useItem();
        assertInstanceOf(GachaBannerScreen.class, Game.client().field_1755);
        assertTrue(drawScreen().contains("text"));
        // Banner 340x214 at (43, 13); the standard tab sits at x 220, y 4.
        click(43 + 225, 13 + 8);
        assertEquals(1, ((GachaMenu) Game.player().field_7512).tab());
    }

    @Test
    void storageScreenSummonsTheStoredCompanionAndTheGuideOpens() {
        AbstractWaifuEntity sigrid = Game.spawn(ModEntities.SIGRID.get(), Game.floor(-20, -50).method_10084(), true);
        Game.player().method_5808(-18.5, 64, -49.5, 0f, 0f);
        Game.tick(1);
        Game.hold(ModItems.WAIFU_CAPSULE.get(), 1);
        Game.player().method_5660(true);
        Game.interact(sigrid);
        Game.player().method_5660(false);
        assertTrue(sigrid.method_31481());
        Game.useItem();
        assertInstanceOf(WaifuStorageScreen.class, Game.client().field_1755);
        assertFalse(drawScreen().isEmpty());
        // Storage 380x222 at (23, 9): she is the selected entry, the action box is centred at x 287, y 190.
        click(23 + 287, 9 + 199);
        List<class_1297> summoned = new ArrayList<>();
        Game.world().method_27909().forEach(e -> {
            if (e.method_5864() == ModEntities.SIGRID.get()) summoned.add(e);
        });
        assertEquals(1, summoned.size());

        Game.player().method_7346();
        Game.command("/guia");
        assertInstanceOf(GuideScreen.class, Game.client().field_1755);
        assertFalse(drawScreen().isEmpty());
    }

    @Test
    void theMouseWheelPagesTheStorageGlossary() {
        Game.hold(ModItems.WAIFU_CAPSULE.get(), 1);
        Game.useItem();
        var screen = assertInstanceOf(WaifuStorageScreen.class, Game.client().field_1755);
        drawScreen();
        // Storage 380x222 at (23, 9): the glossary tab follows the capsule tab at x 128, 4 px apart.
        int capsuleTab = Game.client().field_1772.method_1727(class_2561.method_43469("solvolia.storage.tab_capsule", 0).getString()) + 16;
        click(23 + 128 + capsuleTab + 8, 9 + 10);
        drawScreen();
        // A plain wheel turns only the vertical amount: down goes forward a page, up comes back.
        assertFalse(screen.method_25401(60, 100, 0, 1));
        assertTrue(screen.method_25401(60, 100, 0, -1));
        assertTrue(screen.method_25401(60, 100, 0, 1));
    }

    @Test
    void modeRowsAndWorkButtonReachHerMenus() {
        AbstractWaifuEntity aria = Game.spawn(ModEntities.ARIA.get(), Game.floor(-20, -40).method_10084(), true);
        Game.player().method_5808(-17.5, 64, -39.5, 0f, 0f);
        Game.tick(1);
        openModeScreen(aria);
        clickModeRow(WaifuMode.SENTADA);
        assertTrue(aria.method_24345());
        clickModeRow(WaifuMode.NEUTRO);
        assertEquals(WaifuMode.NEUTRO, aria.waifuMode());
        // The work button is in the EN_CASA row, from x 158.
        click(97 + 170, -15 + 28 + 4 * 24 + 5);
        assertInstanceOf(WaifuWorkScreen.class, Game.client().field_1755);
        assertFalse(drawScreen().isEmpty());
        int radius = aria.workData().radius();
        // Work screen 176x208 at (125, 16); the plus button at x 154, y 54.
        click(125 + 160, 16 + 60);
        assertTrue(aria.workData().radius() > radius);
    }

    @Test
    void cockpitEnteredFromTheModeScreenShowsItsHud() {
        AbstractWaifuEntity zeroTwo = Game.spawn(ModEntities.ZERO_TWO.get(), Game.floor(-20, -30).method_10084(), true);
        Game.player().method_5808(-17.5, 64, -29.5, 0f, 0f);
        // Her ultimate, which deploys the mecha, is ready after 360 ticks.
        Game.tick(361);
        openModeScreen(zeroTwo);
        // The deploy button in the header, from x 123.
        click(97 + 130, -15 + 8);
        for (int i = 0; i < 100 && !MechaCockpit.deployed(zeroTwo); i++) Game.tick(1);
        assertTrue(drawHud().isEmpty());
        // With the cockpit out, the carry row (y 198) boards it and closes the screen.
        click(97 + 30, -15 + 198 + 5);
        assertSame(zeroTwo, Game.player().method_5854());
        assertNull(Game.client().field_1755);
        List<String> hud = drawHud();
        assertTrue(hud.contains("text") && hud.contains("entity_translucent"), hud.toString());
    }
}
