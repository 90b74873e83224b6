/*
 * Registers this mod's sound events in the game's sound registry. Named sounds each get an id
 * field and a supplier field. The static block then registers the per-waifu voices, songs and
 * ultimate stings listed by WaifuVoices and WaifuSongs. All registration runs once, when the class
 * is initialized: first the fields in textual order, then the static block.
 */
package com.solvolia.registry;

import com.solvolia.entity.WaifuSongs;
import com.solvolia.entity.WaifuVoices;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Sonidos propios de los waifus: temas, ataques y líneas sueltas, más las
 * voces, canciones y remates de ultimate que declaran WaifuVoices y WaifuSongs.
 */
public class ModSounds {

    /** Registra el sonido al instante y lo envuelve en un Supplier. */
    private static Supplier<class_3414> register(String path, class_2960 id) {
        // Registration happens right here, during class initialization. The returned supplier
        // therefore wraps an event that is already registered under id.
        class_3414 event = class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        return new RegistrySupplier<>(event);
    }

    /** Tema de Ricardo Milos. */
    public static final class_2960 RICARDO_MILOS_THEME_ID =
            class_2960.method_60655("solvolia", "boss/ricardo_milos");
    /**
     * Each id field is declared above its supplier. Static fields initialize in textual order, so
     * the id is set before register reads it; swapping the two would pass null.
     */
    public static final Supplier<class_3414> RICARDO_MILOS_THEME =
            register("boss/ricardo_milos", RICARDO_MILOS_THEME_ID);

    /** Ataque de Fernanfloo. */
    public static final class_2960 FERNANFLOO_ATTACK_ID =
            class_2960.method_60655("solvolia", "entity/fernanfloo/attack");
    public static final Supplier<class_3414> FERNANFLOO_ATTACK =
            register("entity/fernanfloo/attack", FERNANFLOO_ATTACK_ID);

    /** Disparo del mosquete de Kurumi. */
    public static final class_2960 MUSKET_SHOT_ID =
            class_2960.method_60655("solvolia", "entity/tokisaki_kurumi/musket_shot");
    public static final Supplier<class_3414> MUSKET_SHOT =
            register("entity/tokisaki_kurumi/musket_shot", MUSKET_SHOT_ID);

    // Megumin — carga, explosión y rayo de la explosión.
    public static final class_2960 MEGUMIN_EXPLOSION_CHARGE_ID =
            class_2960.method_60655("solvolia", "entity/megumin/explosion_charge");
    public static final Supplier<class_3414> MEGUMIN_EXPLOSION_CHARGE =
            register("entity/megumin/explosion_charge", MEGUMIN_EXPLOSION_CHARGE_ID);
    public static final class_2960 MEGUMIN_EXPLOSION_ID =
            class_2960.method_60655("solvolia", "entity/megumin/explosion");
    public static final Supplier<class_3414> MEGUMIN_EXPLOSION =
            register("entity/megumin/explosion", MEGUMIN_EXPLOSION_ID);
    public static final class_2960 MEGUMIN_EXPLOSION_RAY_ID =
            class_2960.method_60655("solvolia", "entity/megumin/explosion_ray");
    public static final Supplier<class_3414> MEGUMIN_EXPLOSION_RAY =
            register("entity/megumin/explosion_ray", MEGUMIN_EXPLOSION_RAY_ID);

    /** Arlecchino: el chasquido. */
    public static final class_2960 ARLECCHINO_SNAP_ID =
            class_2960.method_60655("solvolia", "entity/arlecchino/snap");
    public static final Supplier<class_3414> ARLECCHINO_SNAP =
            register("entity/arlecchino/snap", ARLECCHINO_SNAP_ID);

    /** Asuka — Feliz jueves. */
    public static final class_2960 ASUKA_FELIZ_JUEVES_ID =
            class_2960.method_60655("solvolia", "entity/asuka_langley/feliz_jueves");
    public static final Supplier<class_3414> ASUKA_FELIZ_JUEVES =
            register("entity/asuka_langley/feliz_jueves", ASUKA_FELIZ_JUEVES_ID);

    // Voces por waifu y acción, canciones y remates de ultimate.
    static {
        for (String id : WaifuVoices.VOICED) {
            for (String action : WaifuVoices.ACTIONS) {
                // Only id and action pairs that WaifuVoices.has accepts get an event. A voiced
                // waifu without a line for some action is skipped for that action only.
                if (!WaifuVoices.has(id, action)) continue;
                class_2960 vid = WaifuVoices.soundId(id, action);
                // Events built in this block are registered but not kept in any field of this
                // class.
                class_2378.method_10230(class_7923.field_41172, vid, class_3414.method_47908(vid));
            }
        }
        // Each singer gets exactly one song event, whose id comes from WaifuSongs.soundId.
        for (String id : WaifuSongs.SINGERS) {
            class_2960 sid = WaifuSongs.soundId(id);
            class_2378.method_10230(class_7923.field_41172, sid, class_3414.method_47908(sid));
        }
        // Ultimate stings are a separate list from singers, so a waifu can have a sting without a
        // song, or the reverse.
        for (String id : WaifuSongs.ULTIMATE_STINGS) {
            class_2960 uid = WaifuSongs.ultimateId(id);
            class_2378.method_10230(class_7923.field_41172, uid, class_3414.method_47908(uid));
        }
    }

    /**
     * The body is empty. Calling it makes the JVM initialize the class, which runs every
     * registration above if that has not happened yet.
     */
    public static void init() {
    }

    private ModSounds() {
    }
}
