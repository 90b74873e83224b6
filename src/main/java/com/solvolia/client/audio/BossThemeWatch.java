package com.solvolia.client.audio;

import com.solvolia.entity.RicardoMilosEntity;
import com.solvolia.registry.ModSounds;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Tema de jefe en el cliente: suena en bucle mientras un Ricardo Milos vivo está cerca del
 * jugador y se corta cuando ya no queda ninguno.
 */
public final class BossThemeWatch {
    /** Blocks from the player, on each axis, within which the boss counts as near. */
    private static final double RANGE = 64.0;

    /** The theme this class started, or null while it is not playing. */
    @Nullable
    private static class_1113 theme;

    private BossThemeWatch() {
    }

    /**
     * Call this once during client start; each call registers the hook again.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) BossThemeWatch::tick);
    }

    private static void tick(class_310 client) {
        class_1144 sounds = client.method_1483();
        if (bossNear(client)) {
            // Started again if the sound system dropped it.
            if (theme == null || !sounds.method_4877(theme)) {
                // Music category, no attenuation and relative to the listener: heard the same
                // wherever the boss is.
                theme = new class_1109(ModSounds.RICARDO_MILOS_THEME.get().method_14833(), class_3419.field_15253,
                        1.0F, 1.0F, class_5819.method_43047(), true, 0, class_1113.class_1114.field_5478,
                        0.0, 0.0, 0.0, true);
                sounds.method_4873(theme);
            }
        } else if (theme != null) {
            sounds.method_4870(theme);
            theme = null;
        }
    }

    private static boolean bossNear(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return false;
        return !client.field_1687.method_8390(RicardoMilosEntity.class,
                client.field_1724.method_5829().method_1014(RANGE), class_1297::method_5805).isEmpty();
    }
}
