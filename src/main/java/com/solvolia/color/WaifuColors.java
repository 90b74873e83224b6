/*
 * Fills one static map from the lists in its initializer, grouping each roster id under a gem, and
 * answers lookups either by id or by entity type. The type lookup turns the type's registry key
 * into a roster id only when the namespace is solvolia. Any other namespace, and any unlisted id,
 * gives null.
 */
package com.solvolia.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * La gema de cada waifu, por id del roster (la ruta de su tipo de entidad). Es la misma que
 * muestra el tooltip de su token.
 */
public final class WaifuColors {
    /**
     * The map is written only while the class initializes and is read afterwards. If an id were
     * put under two gems, the later put call would replace the earlier one, so the order of the
     * calls below decides the result.
     */
    private static final Map<String, WaifuColor> BY_ID = new HashMap<>();

    static {
        // Ids must equal the entity type path exactly. A misspelled or absent id simply has no
        // gem, and both lookups return null for it.
        put(WaifuColor.ROJO, "ada_wong", "akame", "camellya", "claret", "erza_scarlet", "hornet", "koleda",
                "makima", "mavuika", "megumin", "momo_yaoyorozu", "orphie", "phoenix", "rias_gremory", "ronova",
                "ryuko_matoi", "shinku", "yor_forger", "zero_two");
        put(WaifuColor.NARANJA, "asuka_langley", "banyue", "burnice_white", "changli", "himeko", "kobayashi",
                "nami", "nezuko", "norma", "orihime_inoue", "sayori", "sigrid", "soldier_11", "tohru");
        put(WaifuColor.AMARILLO, "akita_neru", "astra_yao", "evelyn_chevalier", "herta", "ju_fufu", "kasane_teto",
                "lucy_heartfilia", "lucy", "marin_kitagawa", "power", "sunna", "trigger", "winry_rockbell");
        put(WaifuColor.VERDE, "cartethyia", "cissia", "firefly", "fubuki", "monika", "nahida", "qingyi", "rebecca",
                "sinon", "tatsumaki", "ukinami_yuzuha", "velina", "yixuan");
        put(WaifuColor.AZUL, "android_18", "aqua", "belle", "bulma", "chun_li", "esdeath", "furina", "hatsune_miku",
                "jill_valentine", "lucy_edgerunners", "miyabi", "rei_ayanami", "rem", "shorekeeper", "von_lycaon",
                "yidhari");
        put(WaifuColor.MORADO, "anby_demara", "hinata_hyuga", "hsin", "kafka", "lucia", "merlin", "nico_robin",
                "raiden_shogun", "shinobu_kocho", "tsukishiro_yanagi", "vivian", "yatogami_tohka", "yoruichi",
                "yuri_ddlc", "zankou");
        put(WaifuColor.ROSA, "aemeath", "alice", "aria", "boa_hancock", "evanescia", "gasai_yuno", "kanao_tsuyuri",
                "mitsuri_kanroji", "natsuki", "nico_yazawa", "nicole_demara", "ochaco_uraraka", "ram", "remielle",
                "rina", "robin", "sakura_haruno");
        put(WaifuColor.MARRON, "ben_bigger", "darkness", "diane", "lighter", "mirko", "momo_ayase", "pan_yinhu",
                "piper_wheel", "pulchra", "ye_shunguang");
        put(WaifuColor.NEGRO, "acheron", "arlecchino", "bayonetta", "castorice", "grace_howard", "himeno", "hu_tao",
                "hugo_vlad", "jane_doe", "komi_shouko", "misa_amane", "reze", "seed", "tifa_lockhart",
                "tokisaki_kurumi", "two_b");
        put(WaifuColor.GRIS, "anton", "billy_kid", "caesar", "corin_wickes", "elizabeth_liones", "ellen_joe",
                "lady_dimitrescu", "manato", "mikasa_ackerman", "nangong_yu", "noelle_silva", "roxy", "silver_wolf",
                "uzaki_hana");
        put(WaifuColor.BLANCO, "albedo", "asuna", "columbina", "echidna", "emilia", "frieren", "harumasa", "hotori",
                "nekomata", "promeia", "rukia_kuchiki", "seth_lowell", "soukaku", "tobichi_origami", "yamato");
    }

    private WaifuColors() {
    }

    private static void put(WaifuColor gem, String... ids) {
        for (String id : ids) BY_ID.put(id, gem);
    }

    /** La gema de la waifu con ese id del roster, o null si no tiene. */
    @Nullable
    public static WaifuColor of(String rosterId) {
        // An unlisted id gives null, and so does a null id, since HashMap accepts null as a key.
        return BY_ID.get(rosterId);
    }

    /** La gema de la waifu de ese tipo de entidad, o null si no es una waifu del mod con gema. */
    @Nullable
    public static WaifuColor of(class_1299<?> type) {
        // For a type registered as solvolia:akame, this gives namespace solvolia and path akame,
        // which maps to ROJO.
        class_2960 id = class_7923.field_41177.method_10221(type);
        // A type from any other namespace returns null without a map lookup, even if its path
        // matches a listed id.
        return "solvolia".equals(id.method_12836()) ? of(id.method_12832()) : null;
    }
}
