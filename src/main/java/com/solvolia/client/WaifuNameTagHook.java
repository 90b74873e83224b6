package com.solvolia.client;

/**
 * Marca sin comportamiento propio.
 */
public final class WaifuNameTagHook {

    /**
     * Not instantiable; only the static method is exposed.
     */
    private WaifuNameTagHook() {
    }

    /* No hace nada. */
    public static void init() {
    }
}
