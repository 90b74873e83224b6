/*
 * Registers a Fabric server entity-load listener that calls applyWanderGoals on each loaded
 * AbstractWaifuEntity unless field_9236 is set; each init call adds another listener.
 */
package com.solvolia.entity;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public final class WanderGoalsHandler {

    public static void init() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (world.field_9236) return;
            if (entity instanceof AbstractWaifuEntity waifu) {
                waifu.applyWanderGoals();
            }
        });
    }

    private WanderGoalsHandler() {}
}
