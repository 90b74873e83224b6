/*
 * Hooks the Crimson Moon into the server: its tick runs at the end of every server tick, and both
 * command trees are added whenever commands are registered.
 */
package com.solvolia.boss;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/** Registra el tick y los comandos de la Luna Carmesí. */
public final class CrimsonMoonHooks {
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(CrimsonMoon::tick);
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, env) -> CrimsonMoon.registerCommands(dispatcher));
    }

    private CrimsonMoonHooks() {}
}
