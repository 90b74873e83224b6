package com.solvolia.entity.work;

import com.solvolia.color.WaifuColor;

import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1820;
import net.minecraft.class_3489;

import org.jetbrains.annotations.Nullable;

/**
 * Oficio de la waifu, decidido por la herramienta que lleva, con su id y el color de gema asociado.
 */
public enum WaifuJob {
    HUERTO("huerto", WaifuColor.VERDE),   // hoe
    TALA("tala", WaifuColor.GRIS),        // axe
    PESCA("pesca", WaifuColor.AZUL),      // fishing rod
    GRANJA("granja", WaifuColor.MARRON),  // shears
    /**
     * Chosen by the tool tag tested last in of().
     */
    COCINA("cocina", WaifuColor.ROJO);

    private final String id;
    private final WaifuColor gem;

    WaifuJob(String id, WaifuColor gem) {
        this.id = id;
        this.gem = gem;
    }

    public String id() {
        return id;
    }

    /** Color de gema del oficio. */
    public WaifuColor gem() {
        return gem;
    }

    /** Clave i18n {@code solvolia.work.job.<id>}. */
    public String key() {
        // TALA gives solvolia.work.job.tala.
        return "solvolia.work.job." + id;
    }

    /** Su herramienta define el oficio. Vacía o desconocida ⇒ null (sin trabajo). */
    @Nullable
    public static WaifuJob of(class_1799 tool) {
        // Checks run in this order, and a tool matching several gets the first match.
        if (tool.method_7960()) return null;
        if (tool.method_31573(class_3489.field_42613)) return HUERTO;
        if (tool.method_31573(class_3489.field_42612)) return TALA;
        if (tool.method_7909() instanceof class_1787) return PESCA;
        if (tool.method_7909() instanceof class_1820) return GRANJA;
        if (tool.method_31573(class_3489.field_17487)) return COCINA;
        return null;
    }
}
