package com.solvolia.entity.support;

import com.solvolia.entity.WaifuMode;

import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Support waifus: non-combat members that refuse combat modes (EN_CASA stays allowed)
 * and start in UTILIDAD instead of AGRESIVO.
 */
public final class WaifuSupport {
    private WaifuSupport() {}

    private static final Set<String> SUPPORT = Set.of(
            "bulma", "komi_shouko", "uzaki_hana", "kobayashi", "winry_rockbell",
            "marin_kitagawa", "natsuki", "sayori", "monika", "nico_yazawa",
            "hotori", "aqua", "misa_amane", "orihime_inoue",
            "elizabeth_liones", "nami", "echidna", "yuri_ddlc");

    /** Whether the entity id belongs to a support member; null is never one. */
    public static boolean isSupport(String entityId) {
        // Ids here should match the keys in SupportAbilities, where each has a gift.
        return entityId != null && SUPPORT.contains(entityId);
    }

    /** Combat modes are off-limits to support members; everything else is fine. */
    public static boolean allows(String entityId, WaifuMode mode) {
        // Support members still take EN_CASA even if it fights, plus any non-fighting mode.
        // Everyone else takes any mode.
        return !isSupport(entityId) || mode == WaifuMode.EN_CASA || !mode.fights();
    }

    /** Default mode: UTILIDAD for support, AGRESIVO otherwise. */
    public static WaifuMode defaultMode(String entityId) {
        // A null id is not support, so it defaults to AGRESIVO.
        return isSupport(entityId) ? WaifuMode.UTILIDAD : WaifuMode.AGRESIVO;
    }

    public static void appendTooltip(List<class_2561> tooltip, String entityId) {
        if (!isSupport(entityId)) return;
        tooltip.add(class_2561.method_43471("solvolia.support.tooltip").method_27692(class_124.field_1075));
    }

    public static Set<String> ids() {
        // Set.of is immutable, so callers cannot add or remove ids through this view.
        return SUPPORT;
    }
}
