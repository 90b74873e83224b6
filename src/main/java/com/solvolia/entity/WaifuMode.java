package com.solvolia.entity;

import net.minecraft.class_2561;

/**
 * Modos de una waifu. El ordinal es el id del botón del menú de modos y se guarda como byte en
 * "WaifuMode": no se reordenan.
 */
public enum WaifuMode {
    PASIVO(false),
    NEUTRO(true),
    AGRESIVO(true),
    SENTADA(false),
    EN_CASA(true),
    UTILIDAD(false);

    private final boolean fights;

    WaifuMode(boolean fights) {
        this.fights = fights;
    }

    /** ¿Toma objetivos y pelea en este modo? */
    public boolean fights() {
        return fights;
    }

    /** Nombre del modo, como en la pantalla de modos. */
    public class_2561 label() {
        return class_2561.method_43471("solvolia.mode." + name().toLowerCase(java.util.Locale.ROOT));
    }
}
