package com.solvolia.vfx;

/**
 * Entidades que lanzan su VFX por estado sincronizado en vez de por paquete: el cliente reproduce
 * {@link #vfxEffectId()} cada vez que cambia {@link #vfxCastSeq()} (ver {@link VfxCasters}).
 */
public interface VfxCasting {
    /** Efecto del último lanzamiento. */
    String vfxEffectId();

    /** Número de lanzamiento: sube en cada uno, aunque se repita el mismo. */
    int vfxCastSeq();
}
