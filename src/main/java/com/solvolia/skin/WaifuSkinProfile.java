package com.solvolia.skin;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * El paquete de texturas de un waifu: una base y las variantes por estado.
 *
 * Cada estado puede traer su propia textura; si falta, se queda la base.
 */
public record WaifuSkinProfile(
        class_2960 base,
        @Nullable class_2960 combat,
        @Nullable class_2960 special,
        @Nullable class_2960 ultimate) {

    /** Qué textura usar en cada estado. Sin variante declarada → la base. */
    public class_2960 textureFor(WaifuSkinState state) {
        // The switch covers every state and has no default, so a new WaifuSkinState constant does
        // not compile until it gets a case here.
        return switch (state) {
            case COMBAT -> combat != null ? combat : base;
            case SPECIAL -> special != null ? special : base;
            case ULTIMATE -> ultimate != null ? ultimate : base;
            case BASE -> base;
        };
    }
}
