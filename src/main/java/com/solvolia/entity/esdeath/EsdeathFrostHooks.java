/*
 * Hooks the frost system into the server: FrostField.tick runs at the end of every server tick,
 * and its commands are added to each dispatcher as it is built.
 */
package com.solvolia.entity.esdeath;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class EsdeathFrostHooks {
    private EsdeathFrostHooks() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(FrostField::tick);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) ->
                FrostField.registerCommands(dispatcher));
    }
}
