package com.solvolia.entity;

/** Voces propias de las waifus: qu\u00e9 waifus tienen voz y para qu\u00e9 acciones. */
public final class WaifuVoices {

    /** Acciones con voz: ataque, da\u00f1o, muerte, alimentar y reposo. */
    public static final java.util.List<String> ACTIONS = java.util.List.of("attack", "hurt", "death", "feed", "idle");

    /** Las waifus con voz propia; las acciones que les faltan est\u00e1n en {@link #MISSING}. */
    public static final java.util.Set<String> VOICED = java.util.Set.of(
            "aemeath", "akita_neru", "anby_demara", "aqua", "arlecchino", "castorice",
            "columbina", "darkness", "ellen_joe", "emilia", "firefly", "furina",
            "hatsune_miku", "herta", "hu_tao", "jane_doe", "kasane_teto", "makima", "mavuika", "megumin",
            "miyabi", "nahida", "nezuko", "nicole_demara", "qingyi", "raiden_shogun",
            "robin", "tokisaki_kurumi", "vivian", "zhu_yuan");

    /** Acciones sin voz de cada waifu. */
    private static final java.util.Map<String, java.util.Set<String>> MISSING = java.util.Map.of(
            "zhu_yuan", java.util.Set.of("attack"));

    /**
     * Both conditions must hold: the id is in VOICED and the action is not in MISSING. The action
     * is not checked against ACTIONS. Set.of throws on a null id.
     */
    public static boolean has(String id, String action) {
        return VOICED.contains(id) && !MISSING.getOrDefault(id, java.util.Set.of()).contains(action);
    }

    public static net.minecraft.class_2960 soundId(String id, String action) {
        return net.minecraft.class_2960.method_60655("solvolia", "entity/" + id + "/" + action);
    }

    /**
     * This does no has check. It builds entity/<id>/<action>, e.g. entity/zhu_yuan/hurt.
     */
    public static net.minecraft.class_3414 lookup(String id, String action) {
        return net.minecraft.class_7923.field_41172.method_10223(soundId(id, action));
    }

    private WaifuVoices() {}
}
