/*
 * Checks what mod start-up leaves behind. The first test counts the "solvolia" entries in three
 * registries and looks one known entry up in each. It also runs every attribute binding's type
 * through method_26875 and checks that the common config file exists. The second test puts bytes
 * that are not valid UTF-8 into that file, clears the cached config through reflection, and reads
 * a key again; the file's bytes must come back unchanged. Its finally block puts back both the
 * file and the cache, so later tests see the config as start-up left it.
 */
package com.solvolia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.config.FabricCommonConfig;
import com.solvolia.entity.WaifuAttributeBindings;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.registry.ModMenuTypes;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2960;
import net.minecraft.class_5135;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The start registers everything and writes the config file. */
class StartTest {

    private static long count(net.minecraft.class_2378<?> registry) {
        // Only ids in the "solvolia" namespace are counted, so vanilla entries in the same
        // registry don't affect the expected totals.
        return registry.method_10235().stream().filter(id -> id.method_12836().equals("solvolia")).count();
    }

    @Test
    void registersEveryEntryAndWritesTheConfig() {
        assertEquals(178, count(class_7923.field_41177));
        assertEquals(162 + 18 + 8, count(class_7923.field_41178));
        assertEquals(5, count(class_7923.field_41187));
        assertEquals(ModEntities.MIYABI.get(), class_7923.field_41177.method_10223(class_2960.method_60655("solvolia", "miyabi")));
        assertEquals(ModItems.RINA_TOKEN.get(), class_7923.field_41178.method_10223(class_2960.method_60655("solvolia", "rina_token")));
        assertEquals(ModMenuTypes.WAIFU_MODE.get(), class_7923.field_41187.method_10223(class_2960.method_60655("solvolia", "waifu_mode")));
        for (WaifuAttributeBindings.Binding binding : WaifuAttributeBindings.ATTRIBUTES) {
            // The binding's type is the failure message, so a failing assert names the binding
            // that did not pass.
            assertTrue(class_5135.method_26875(binding.type()), binding.type().toString());
        }
        assertTrue(Files.isRegularFile(Path.of("config", "solvolia-common.properties")));
    }

    @Test
    void aConfigFileThatCannotBeReadIsLeftAsTheUserWroteIt() throws Exception {
        Path file = Path.of("config", "solvolia-common.properties");
        byte[] original = Files.readAllBytes(file);
        Field values = FabricCommonConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        // The loaded map is kept here so that finally can put it back after the field is set to
        // null below.
        Object loaded = values.get(null);
        // Saved in Latin-1 by an editor: the accent is not valid UTF-8.
        byte[] edited = "# ajustes de Jos\u00e9\ntraining.enabled=false\n".getBytes(StandardCharsets.ISO_8859_1);
        try {
            Files.write(file, edited);
            // With the cache set to null, bool() runs while the file holds the edited bytes. The
            // assert then checks that this read left the file byte for byte as written.
            values.set(null, null);
            FabricCommonConfig.bool("training.enabled");
            assertArrayEquals(edited, Files.readAllBytes(file));
        } finally {
            // The original bytes and map are restored even if an assert fails, because later tests
            // read this same file.
            Files.write(file, original);
            values.set(null, loaded);
        }
    }
}
