package com.solvolia.entity;

import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Canciones de las waifus cantantes y el golpe de sonido de su ulti.
 */
public final class WaifuSongs {
    /**
     * Duraci\u00f3n en ticks de cada canci\u00f3n.
     */
    private static final Map<String, Integer> LENGTH_TICKS = Map.of(
            "hatsune_miku", 810,
            "kasane_teto", 600,
            "akita_neru", 600);

    /**
     * Las waifus con un golpe de sonido propio para la ulti.
     */
    public static final Set<String> ULTIMATE_STINGS = Set.of("hatsune_miku");

    /** Id del sonido del golpe de ulti de una cantante. */
    public static class_2960 ultimateId(String id) {
        // This builds solvolia:entity/<id>/ultimate, e.g. entity/hatsune_miku/ultimate. The
        // sound must be registered under exactly that id.
        return class_2960.method_60655("solvolia", "entity/" + id + "/ultimate");
    }

    /**
     * El sonido del golpe de ulti del registro, o {@code null} si {@code id} no tiene uno.
     */
    public static class_3414 lookupUltimate(String id) {
        // Set.of throws on a null lookup, so id must not be null here.
        return ULTIMATE_STINGS.contains(id) ? class_7923.field_41172.method_10223(ultimateId(id)) : null;
    }

    /** Las cantantes con canci\u00f3n. */
    public static final Set<String> SINGERS = LENGTH_TICKS.keySet();

    /**
     * Null is checked first because Map.of throws on a null key lookup.
     */
    public static boolean has(String id) {
        return id != null && LENGTH_TICKS.containsKey(id);
    }

    /**
     * Duraci\u00f3n en ticks de la canci\u00f3n de {@code id}; 0 si no canta.
     */
    public static int lengthTicks(String id) {
        // This is the same Map.of lookup without the null guard, so a null id throws instead of
        // returning 0. For example, 810 ticks is 40.5 s at 20 ticks per second.
        Integer ticks = LENGTH_TICKS.get(id);
        return ticks == null ? 0 : ticks;
    }

    /**
     * Id del sonido de la canci\u00f3n de {@code id}.
     */
    public static class_2960 soundId(String id) {
        return class_2960.method_60655("solvolia", "entity/" + id + "/song");
    }

    /**
     * La canci\u00f3n del registro, o {@code null} si {@code id} no canta.
     */
    public static class_3414 lookup(String id) {
        return has(id) ? class_7923.field_41172.method_10223(soundId(id)) : null;
    }

    private WaifuSongs() {
    }
}
