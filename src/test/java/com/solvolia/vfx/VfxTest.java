package com.solvolia.vfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.registry.ModEntities;
import com.solvolia.testing.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_3264;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A companion's attack plays its effect (test data: assets/solvolia/vfx/yor_forger/normal.json) on the client;
 * the /gwvfx client command, the settings file and screen, and reload.
 */
class VfxTest {

    @BeforeEach
    void setUp() {
        Game.reset();
        Game.command("/gwvfx calidad medio");
        Game.command("/gwvfx reload");
    }

    private static String stats() {
        List<String> said = Game.command("/gwvfx stats");
        assertEquals(1, said.size(), said.toString());
        return said.get(0);
    }

    private static String settingsFile() throws IOException {
        return Files.readString(Path.of("config", "solvolia-vfx.properties"));
    }

    @Test
    void attackEffectReachesTheClientAndItsParticlesTickAndDie() {
        Game.player().method_5808(-39.5, 64, 52.5, 0f, 0f);
        Game.spawn(ModEntities.YOR_FORGER.get(), Game.floor(-40, 50).method_10084(), true);
        class_1297 husk = Game.spawn(class_1299.field_6071, Game.floor(-40, 35).method_10084(), false);
        // Her normal attack (20 blocks) sends "yor_forger/normal" with no stage: both stages of the file play.
        for (int i = 0; i < 200 && stats().startsWith("VFX: 0 efectos"); i++) Game.tick(1);
        husk.method_31472();
        assertEquals("VFX: 2 efectos, 20/6000 partículas · calidad medio · cinemáticas off", stats());
        // Particles live 6 to 12 ticks; an effect ends a second after its stage (1 and 2 seconds) once empty.
        Game.tick(15);
        assertTrue(stats().startsWith("VFX: 2 efectos, 0/6000"), stats());
        Game.tick(50);
        assertTrue(stats().startsWith("VFX: 0 efectos, 0/6000"), stats());
    }

    @Test
    void qualityIsSavedFromTheCommandAndTheSettingsScreen() throws IOException {
        assertEquals("VFX: 0 efectos, 0/8000 partículas · calidad alto (bloom) · cinemáticas off",
                Game.command("/gwvfx calidad alto").get(0));
        assertTrue(settingsFile().contains("calidad=alto"));
        Game.command("/gwvfx ajustes");
        Game.tick(1);
        assertInstanceOf(VfxSettingsScreen.class, Game.client().field_1755);
        // The quality button spans the row at y 52 (a sixth of the 240 high screen, plus 12); a click cycles it.
        Game.client().field_1755.method_25402(213, 60, 0);
        assertEquals(VfxSettings.Quality.ULTRA, VfxSettings.quality());
        assertTrue(settingsFile().contains("calidad=ultra"));
        // Done, 40 above the bottom, goes back to no screen.
        Game.client().field_1755.method_25402(213, 205, 0);
        assertNull(Game.client().field_1755);
        Game.command("/gwvfx calidad medio");
    }

    @Test
    void reloadClearsLiveEffectsAndMalformedIdsAnswerUsage() {
        assertEquals(List.of("VFX yor_forger/normal#disparo"), Game.command("/gwvfx play yor_forger/normal#disparo"));
        Game.command("/gwvfx play yor_forger/normal#nada");
        assertTrue(stats().startsWith("VFX: 1 efectos"), stats());
        assertEquals(List.of("VFX recargados"), Game.command("/gwvfx reload"));
        assertTrue(stats().startsWith("VFX: 0 efectos"), stats());
        // A resource reload (F3+T) clears them too.
        Game.command("/gwvfx play yor_forger/normal#disparo");
        ResourceManagerHelper.get(class_3264.field_14188).reload(Game.client().method_1478());
        assertTrue(stats().startsWith("VFX: 0 efectos"), stats());
        assertEquals(List.of("uso: /gwvfx play|waifu <waifu>/<efecto>#<stage>"),
                Game.command("/gwvfx play yor_forger/normal"));
    }
}
