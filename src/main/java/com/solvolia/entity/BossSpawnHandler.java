package com.solvolia.entity;

import com.solvolia.registry.ModEntities;

import net.minecraft.class_1299;

/** Identifies the boss entity types. */
public final class BossSpawnHandler {

    private BossSpawnHandler() {}

    /** Whether {@code type} is one of the boss entity types. */
    public static boolean isBoss(class_1299<?> type) {
        // Compares registered types by reference. A new boss type must be added here to count.
        return type == ModEntities.RICARDO_MILOS.get()
            || type == ModEntities.DOCTOR_HOUSE.get()
            || type == ModEntities.WILSON.get()
            || type == ModEntities.FERNANFLOO.get();
    }

    /**
     * Empty body. Calling it does nothing beyond loading the class.
     */
    public static void init() {}
}
