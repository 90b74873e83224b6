package com.solvolia.vfx;

import net.minecraft.class_243;

/** Objetos que exponen un punto de mira para los VFX. */
public interface VfxTargeted {
    /** Punto del mundo al que apuntan los VFX. */
    class_243 vfxTarget();
}
