/*
 * Builds the fixed collection of gacha entries, indexes it by id and by token item, and answers
 * three questions over it: what a player owns, what the day's featured picks are, and which
 * unowned unit a pull may grant. Ownership is gathered fresh on every call from the inventory,
 * WaifuStorageSavedData, GachaSavedData claims and the waifus WaifuIndex finds in the world. The
 * daily picks depend only on the day count and the gem. Static fields are set in declaration
 * order: ROTATION, PROMO_ROTATION, then the static block filling BY_ID and BY_TOKEN, then
 * STANDARD_POOL and the pilot entries, which read BY_ID.
 */
package com.solvolia.gacha;

import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuIndex;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Every collectible companion, one per token item, and the gacha pools built on them.
 *
 * <p>ROTATION is the whole collection in a fixed order; index i is bit i of the storage screen's
 * masks. PROMO_ROTATION is what the promo banner draws from: the rotation without the boss-only
 * units. STANDARD_POOL is the standard banner and the starter choices. Support companions are the
 * four-star tier, everyone else is a five-star.
 */
public final class WaifuRoster {

    /**
     * The id is the path of her entity type id ("solvolia:two_b" gives "two_b"), and the name is
     * the one her entity carries.
     */
    public record Entry(String id, String name, Supplier<? extends class_1299<?>> type,
                        Supplier<? extends class_1792> token) {
    }

    /**
     * Order matters: the storage screen's bit masks index this list, so inserting an entry shifts
     * every later bit. Each e(...) call resolves its entity type supplier at class load to read
     * the registry id, so that registry must be filled before this class is first touched. Two
     * entries share the display name Lucy; they stay apart only by their ids.
     */
    public static final List<Entry> ROTATION = List.of(
            e("Acheron", ModEntities.ACHERON, ModItems.ACHERON_TOKEN),
            e("Ada Wong", ModEntities.ADA_WONG, ModItems.ADA_WONG_TOKEN),
            e("Aemeath", ModEntities.AEMEATH, ModItems.AEMEATH_TOKEN),
            e("Akame", ModEntities.AKAME, ModItems.AKAME_TOKEN),
            e("Akita Neru", ModEntities.AKITA_NERU, ModItems.AKITA_NERU_TOKEN),
            e("Albedo", ModEntities.ALBEDO, ModItems.ALBEDO_TOKEN),
            e("Alice", ModEntities.ALICE, ModItems.ALICE_TOKEN),
            e("Anby Demara", ModEntities.ANBY_DEMARA, ModItems.ANBY_DEMARA_TOKEN),
            e("Android 18", ModEntities.ANDROID_18, ModItems.ANDROID_18_TOKEN),
            e("Anton", ModEntities.ANTON, ModItems.ANTON_TOKEN),
            e("Aqua", ModEntities.AQUA, ModItems.AQUA_TOKEN),
            e("Aria", ModEntities.ARIA, ModItems.ARIA_TOKEN),
            e("Arlecchino", ModEntities.ARLECCHINO, ModItems.ARLECCHINO_TOKEN),
            e("Astra Yao", ModEntities.ASTRA_YAO, ModItems.ASTRA_YAO_TOKEN),
            e("Asuka Langley", ModEntities.ASUKA_LANGLEY, ModItems.ASUKA_LANGLEY_TOKEN),
            e("Asuna", ModEntities.ASUNA, ModItems.ASUNA_TOKEN),
            e("Banyue", ModEntities.BANYUE, ModItems.BANYUE_TOKEN),
            e("Bayonetta", ModEntities.BAYONETTA, ModItems.BAYONETTA_TOKEN),
            e("Belle", ModEntities.BELLE, ModItems.BELLE_TOKEN),
            e("Ben", ModEntities.BEN_BIGGER, ModItems.BEN_BIGGER_TOKEN),
            e("Billy Kid", ModEntities.BILLY_KID, ModItems.BILLY_KID_TOKEN),
            e("Boa Hancock", ModEntities.BOA_HANCOCK, ModItems.BOA_HANCOCK_TOKEN),
            e("Bulma", ModEntities.BULMA, ModItems.BULMA_TOKEN),
            e("Burnice White", ModEntities.BURNICE_WHITE, ModItems.BURNICE_WHITE_TOKEN),
            e("Caesar", ModEntities.CAESAR, ModItems.CAESAR_TOKEN),
            e("Camellya", ModEntities.CAMELLYA, ModItems.CAMELLYA_TOKEN),
            e("Cartethyia", ModEntities.CARTETHYIA, ModItems.CARTETHYIA_TOKEN),
            e("Castorice", ModEntities.CASTORICE, ModItems.CASTORICE_TOKEN),
            e("Changli", ModEntities.CHANGLI, ModItems.CHANGLI_TOKEN),
            e("Chun-Li", ModEntities.CHUN_LI, ModItems.CHUN_LI_TOKEN),
            e("Cissia", ModEntities.CISSIA, ModItems.CISSIA_TOKEN),
            e("Claret", ModEntities.CLARET, ModItems.CLARET_TOKEN),
            e("Columbina", ModEntities.COLUMBINA, ModItems.COLUMBINA_TOKEN),
            e("Corin", ModEntities.CORIN_WICKES, ModItems.CORIN_WICKES_TOKEN),
            e("Darkness", ModEntities.DARKNESS, ModItems.DARKNESS_TOKEN),
            e("Diane", ModEntities.DIANE, ModItems.DIANE_TOKEN),
            e("Echidna", ModEntities.ECHIDNA, ModItems.ECHIDNA_TOKEN),
            e("Elizabeth Liones", ModEntities.ELIZABETH_LIONES, ModItems.ELIZABETH_LIONES_TOKEN),
            e("Ellen Joe", ModEntities.ELLEN_JOE, ModItems.ELLEN_JOE_TOKEN),
            e("Emilia", ModEntities.EMILIA, ModItems.EMILIA_TOKEN),
            e("Erza Scarlet", ModEntities.ERZA_SCARLET, ModItems.ERZA_SCARLET_TOKEN),
            e("Esdeath", ModEntities.ESDEATH, ModItems.ESDEATH_TOKEN),
            e("Evanescia", ModEntities.EVANESCIA, ModItems.EVANESCIA_TOKEN),
            e("Evelyn", ModEntities.EVELYN_CHEVALIER, ModItems.EVELYN_CHEVALIER_TOKEN),
            e("Firefly", ModEntities.FIREFLY, ModItems.FIREFLY_TOKEN),
            e("Frieren", ModEntities.FRIEREN, ModItems.FRIEREN_TOKEN),
            e("Fubuki", ModEntities.FUBUKI, ModItems.FUBUKI_TOKEN),
            e("Furina", ModEntities.FURINA, ModItems.FURINA_TOKEN),
            e("Gasai Yuno", ModEntities.GASAI_YUNO, ModItems.GASAI_YUNO_TOKEN),
            e("Grace Howard", ModEntities.GRACE_HOWARD, ModItems.GRACE_HOWARD_TOKEN),
            e("Harumasa", ModEntities.HARUMASA, ModItems.HARUMASA_TOKEN),
            e("Hatsune Miku", ModEntities.HATSUNE_MIKU, ModItems.HATSUNE_MIKU_TOKEN),
            e("Herta", ModEntities.HERTA, ModItems.HERTA_TOKEN),
            e("Himeko", ModEntities.HIMEKO, ModItems.HIMEKO_TOKEN),
            e("Himeno", ModEntities.HIMENO, ModItems.HIMENO_TOKEN),
            e("Hinata Hyuga", ModEntities.HINATA_HYUGA, ModItems.HINATA_HYUGA_TOKEN),
            e("Hornet", ModEntities.HORNET, ModItems.HORNET_TOKEN),
            e("Hotori", ModEntities.HOTORI, ModItems.HOTORI_TOKEN),
            e("Hsin", ModEntities.HSIN, ModItems.HSIN_TOKEN),
            e("Hu Tao", ModEntities.HU_TAO, ModItems.HU_TAO_TOKEN),
            e("Hugo", ModEntities.HUGO_VLAD, ModItems.HUGO_VLAD_TOKEN),
            e("Jane Doe", ModEntities.JANE_DOE, ModItems.JANE_DOE_TOKEN),
            e("Jill Valentine", ModEntities.JILL_VALENTINE, ModItems.JILL_VALENTINE_TOKEN),
            e("Ju Fufu", ModEntities.JU_FUFU, ModItems.JU_FUFU_TOKEN),
            e("Kafka", ModEntities.KAFKA, ModItems.KAFKA_TOKEN),
            e("Kanao Tsuyuri", ModEntities.KANAO_TSUYURI, ModItems.KANAO_TSUYURI_TOKEN),
            e("Kasane Teto", ModEntities.KASANE_TETO, ModItems.KASANE_TETO_TOKEN),
            e("Kobayashi", ModEntities.KOBAYASHI, ModItems.KOBAYASHI_TOKEN),
            e("Koleda", ModEntities.KOLEDA, ModItems.KOLEDA_TOKEN),
            e("Komi Shouko", ModEntities.KOMI_SHOUKO, ModItems.KOMI_SHOUKO_TOKEN),
            e("Lady Dimitrescu", ModEntities.LADY_DIMITRESCU, ModItems.LADY_DIMITRESCU_TOKEN),
            e("Lighter", ModEntities.LIGHTER, ModItems.LIGHTER_TOKEN),
            e("Lucia", ModEntities.LUCIA, ModItems.LUCIA_TOKEN),
            e("Lucy", ModEntities.LUCY_EDGERUNNERS, ModItems.LUCY_EDGERUNNERS_TOKEN),
            e("Lucy Heartfilia", ModEntities.LUCY_HEARTFILIA, ModItems.LUCY_HEARTFILIA_TOKEN),
            e("Lucy", ModEntities.LUCY, ModItems.LUCY_TOKEN),
            e("Makima", ModEntities.MAKIMA, ModItems.MAKIMA_TOKEN),
            e("Manato", ModEntities.MANATO, ModItems.MANATO_TOKEN),
            e("Marin Kitagawa", ModEntities.MARIN_KITAGAWA, ModItems.MARIN_KITAGAWA_TOKEN),
            e("Mavuika", ModEntities.MAVUIKA, ModItems.MAVUIKA_TOKEN),
            e("Megumin", ModEntities.MEGUMIN, ModItems.MEGUMIN_TOKEN),
            e("Merlin", ModEntities.MERLIN, ModItems.MERLIN_TOKEN),
            e("Mikasa Ackerman", ModEntities.MIKASA_ACKERMAN, ModItems.MIKASA_ACKERMAN_TOKEN),
            e("Mirko", ModEntities.MIRKO, ModItems.MIRKO_TOKEN),
            e("Misa Amane", ModEntities.MISA_AMANE, ModItems.MISA_AMANE_TOKEN),
            e("Mitsuri Kanroji", ModEntities.MITSURI_KANROJI, ModItems.MITSURI_KANROJI_TOKEN),
            e("Miyabi", ModEntities.MIYABI, ModItems.MIYABI_TOKEN),
            e("Momo Ayase", ModEntities.MOMO_AYASE, ModItems.MOMO_AYASE_TOKEN),
            e("Momo Yaoyorozu", ModEntities.MOMO_YAOYOROZU, ModItems.MOMO_YAOYOROZU_TOKEN),
            e("Monika", ModEntities.MONIKA, ModItems.MONIKA_TOKEN),
            e("Nahida", ModEntities.NAHIDA, ModItems.NAHIDA_TOKEN),
            e("Nami", ModEntities.NAMI, ModItems.NAMI_TOKEN),
            e("Nangong", ModEntities.NANGONG_YU, ModItems.NANGONG_YU_TOKEN),
            e("Natsuki", ModEntities.NATSUKI, ModItems.NATSUKI_TOKEN),
            e("Nekomiya Mana", ModEntities.NEKOMATA, ModItems.NEKOMATA_TOKEN),
            e("Nezuko", ModEntities.NEZUKO, ModItems.NEZUKO_TOKEN),
            e("Nico Robin", ModEntities.NICO_ROBIN, ModItems.NICO_ROBIN_TOKEN),
            e("Nico Yazawa", ModEntities.NICO_YAZAWA, ModItems.NICO_YAZAWA_TOKEN),
            e("Nicole Demara", ModEntities.NICOLE_DEMARA, ModItems.NICOLE_DEMARA_TOKEN),
            e("Noelle Silva", ModEntities.NOELLE_SILVA, ModItems.NOELLE_SILVA_TOKEN),
            e("Norma", ModEntities.NORMA, ModItems.NORMA_TOKEN),
            e("Ochaco Uraraka", ModEntities.OCHACO_URARAKA, ModItems.OCHACO_URARAKA_TOKEN),
            e("Orihime Inoue", ModEntities.ORIHIME_INOUE, ModItems.ORIHIME_INOUE_TOKEN),
            e("Orphie", ModEntities.ORPHIE, ModItems.ORPHIE_TOKEN),
            e("Pan Yinhu", ModEntities.PAN_YINHU, ModItems.PAN_YINHU_TOKEN),
            e("Phoenix", ModEntities.PHOENIX, ModItems.PHOENIX_TOKEN),
            e("Piper", ModEntities.PIPER_WHEEL, ModItems.PIPER_WHEEL_TOKEN),
            e("Power", ModEntities.POWER, ModItems.POWER_TOKEN),
            e("Promeia", ModEntities.PROMEIA, ModItems.PROMEIA_TOKEN),
            e("Pulchra", ModEntities.PULCHRA, ModItems.PULCHRA_TOKEN),
            e("Qingyi", ModEntities.QINGYI, ModItems.QINGYI_TOKEN),
            e("Raiden Shogun", ModEntities.RAIDEN_SHOGUN, ModItems.RAIDEN_SHOGUN_TOKEN),
            e("Ram", ModEntities.RAM, ModItems.RAM_TOKEN),
            e("Rebecca", ModEntities.REBECCA, ModItems.REBECCA_TOKEN),
            e("Rei Ayanami", ModEntities.REI_AYANAMI, ModItems.REI_AYANAMI_TOKEN),
            e("Rem", ModEntities.REM, ModItems.REM_TOKEN),
            e("Remielle", ModEntities.REMIELLE, ModItems.REMIELLE_TOKEN),
            e("Reze", ModEntities.REZE, ModItems.REZE_TOKEN),
            e("Rias Gremory", ModEntities.RIAS_GREMORY, ModItems.RIAS_GREMORY_TOKEN),
            e("Rina", ModEntities.RINA_ENTITY, ModItems.RINA_TOKEN),
            e("Robin", ModEntities.ROBIN, ModItems.ROBIN_TOKEN),
            e("Ronova", ModEntities.RONOVA, ModItems.RONOVA_TOKEN),
            e("Roxy", ModEntities.ROXY, ModItems.ROXY_TOKEN),
            e("Rukia Kuchiki", ModEntities.RUKIA_KUCHIKI, ModItems.RUKIA_KUCHIKI_TOKEN),
            e("Ryuko Matoi", ModEntities.RYUKO_MATOI, ModItems.RYUKO_MATOI_TOKEN),
            e("Sakura Haruno", ModEntities.SAKURA_HARUNO, ModItems.SAKURA_HARUNO_TOKEN),
            e("Sayori", ModEntities.SAYORI, ModItems.SAYORI_TOKEN),
            e("Seed", ModEntities.SEED, ModItems.SEED_TOKEN),
            e("Seth", ModEntities.SETH_LOWELL, ModItems.SETH_LOWELL_TOKEN),
            e("Shinku", ModEntities.SHINKU, ModItems.SHINKU_TOKEN),
            e("Shinobu Kocho", ModEntities.SHINOBU_KOCHO, ModItems.SHINOBU_KOCHO_TOKEN),
            e("Shorekeeper", ModEntities.SHOREKEEPER, ModItems.SHOREKEEPER_TOKEN),
            e("Sigrid", ModEntities.SIGRID, ModItems.SIGRID_TOKEN),
            e("Silver Wolf", ModEntities.SILVER_WOLF, ModItems.SILVER_WOLF_TOKEN),
            e("Sinon", ModEntities.SINON, ModItems.SINON_TOKEN),
            e("Soldier 11", ModEntities.SOLDIER_11, ModItems.SOLDIER_11_TOKEN),
            e("Soukaku", ModEntities.SOUKAKU, ModItems.SOUKAKU_TOKEN),
            e("Sunna", ModEntities.SUNNA, ModItems.SUNNA_TOKEN),
            e("Tatsumaki", ModEntities.TATSUMAKI, ModItems.TATSUMAKI_TOKEN),
            e("Tifa Lockhart", ModEntities.TIFA_LOCKHART, ModItems.TIFA_LOCKHART_TOKEN),
            e("Tobichi Origami", ModEntities.TOBICHI_ORIGAMI, ModItems.TOBICHI_ORIGAMI_TOKEN),
            e("Tohru", ModEntities.TOHRU, ModItems.TOHRU_TOKEN),
            e("Tokisaki Kurumi", ModEntities.TOKISAKI_KURUMI, ModItems.TOKISAKI_KURUMI_TOKEN),
            e("Trigger", ModEntities.TRIGGER, ModItems.TRIGGER_TOKEN),
            e("Yanagi", ModEntities.TSUKISHIRO_YANAGI, ModItems.TSUKISHIRO_YANAGI_TOKEN),
            e("2B", ModEntities.TWO_B, ModItems.TWO_B_TOKEN),
            e("Ukinami Yuzuha", ModEntities.UKINAMI_YUZUHA, ModItems.UKINAMI_YUZUHA_TOKEN),
            e("Uzaki Hana", ModEntities.UZAKI_HANA, ModItems.UZAKI_HANA_TOKEN),
            e("Velina", ModEntities.VELINA, ModItems.VELINA_TOKEN),
            e("Vivian", ModEntities.VIVIAN, ModItems.VIVIAN_TOKEN),
            e("Von Lycaon", ModEntities.VON_LYCAON, ModItems.VON_LYCAON_TOKEN),
            e("Winry Rockbell", ModEntities.WINRY_ROCKBELL, ModItems.WINRY_ROCKBELL_TOKEN),
            e("Yamato", ModEntities.YAMATO, ModItems.YAMATO_TOKEN),
            e("Yatogami Tohka", ModEntities.YATOGAMI_TOHKA, ModItems.YATOGAMI_TOHKA_TOKEN),
            e("Ye Shunguang", ModEntities.YE_SHUNGUANG, ModItems.YE_SHUNGUANG_TOKEN),
            e("Yidhari Murphy", ModEntities.YIDHARI, ModItems.YIDHARI_TOKEN),
            e("Yixuan", ModEntities.YIXUAN, ModItems.YIXUAN_TOKEN),
            e("Yor Forger", ModEntities.YOR_FORGER, ModItems.YOR_FORGER_TOKEN),
            e("Yoruichi Shihouin", ModEntities.YORUICHI, ModItems.YORUICHI_TOKEN),
            e("Yuri", ModEntities.YURI_DDLC, ModItems.YURI_DDLC_TOKEN),
            e("Zankou", ModEntities.ZANKOU, ModItems.ZANKOU_TOKEN),
            e("Zero Two", ModEntities.ZERO_TWO, ModItems.ZERO_TWO_TOKEN)
    );

    /** Only obtainable by beating their boss. */
    public static final Set<String> BOSS_ONLY = Set.of("ronova");

    /**
     * Filtered once at class load and kept in ROTATION's order. Every entry after a boss-only one
     * sits one index lower here than in ROTATION.
     */
    public static final List<Entry> PROMO_ROTATION = ROTATION.stream()
            .filter(e -> !BOSS_ONLY.contains(e.id()))
            .toList();

    /**
     * Filled by the static block below. If two entries shared an id or a token, put would keep
     * only the later one.
     */
    private static final Map<String, Entry> BY_ID = new HashMap<>();
    private static final Map<class_1792, Entry> BY_TOKEN = new HashMap<>();

    static {
        // This block must run before STANDARD_POOL and the pilot fields, whose BY_ID lookups
        // depend on it. Declared above it, STANDARD_POOL's List.of would throw on the null
        // elements.
        for (Entry e : ROTATION) {
            BY_ID.put(e.id(), e);
            // token().get() forces every token item supplier during class load, just as e(...)
            // does for the types.
            BY_TOKEN.put(e.token().get(), e);
        }
    }

    /**
     * Kept below 16 entries: the owned mask travels in a 16-bit data slot, and the screen lays out
     * about eight icons.
     */
    public static final List<Entry> STANDARD_POOL = List.of(
            BY_ID.get("frieren"), BY_ID.get("rem"), BY_ID.get("mikasa_ackerman"), BY_ID.get("tatsumaki"),
            BY_ID.get("sakura_haruno"), BY_ID.get("yoruichi"), BY_ID.get("akame"), BY_ID.get("nezuko"));

    /** Cockpit pilots. */
    public static final Entry ASUKA_LANGLEY = BY_ID.get("asuka_langley");
    /**
     * Like ASUKA_LANGLEY, this is read from BY_ID after the static block. Unlike STANDARD_POOL, a
     * missing id would just leave a plain null field here.
     */
    public static final Entry REI_AYANAMI = BY_ID.get("rei_ayanami");
    public static final Entry ZERO_TWO = BY_ID.get("zero_two");

    private WaifuRoster() {
    }

    private static Entry e(String name, Supplier<? extends class_1299<?>> type,
                           Supplier<? extends class_1792> token) {
        // The id comes only from the type's registry key path. The display name plays no part in
        // it, so the two can differ freely.
        return new Entry(class_7923.field_41177.method_10221(type.get()).method_12832(), name, type, token);
    }

    @Nullable
    public static Entry byId(String id) {
        // Returns null for an unknown id. Boss-only and config-excluded entries are still found,
        // since BY_ID holds all of ROTATION.
        return BY_ID.get(id);
    }

    /** Also used on the client, for the tokens shown in the result slots. */
    @Nullable
    public static Entry byToken(class_1792 item) {
        // Gives null for any item not registered as a token. This is how ownedIds skips ordinary
        // and empty slots.
        return BY_TOKEN.get(item);
    }

    public static boolean isFourStar(Entry e) {
        // The tier comes only from WaifuSupport's support ids, not from anything stored in Entry:
        // a support id is four-star, any other id is five-star.
        return WaifuSupport.isSupport(e.id());
    }

    public static boolean isBossOnly(Entry e) {
        return BOSS_ONLY.contains(e.id());
    }

    /**
     * Boss-only units never come from a banner. With husbands.exclude_from_gacha on, the
     * configured ids leave the banners, the featured pick, the 50/50 and the double too.
     */
    public static boolean inGacha(Entry e) {
        // Both checks must pass. With exclusion on and the id listed in GachaConfig.ids(), a unit
        // that is not boss-only is still out. With exclusion off, the id list is ignored entirely.
        return !isBossOnly(e) && !(GachaConfig.excluded() && GachaConfig.ids().contains(e.id()));
    }

    // --- ownership (server side) ---------------------------------------------

    /**
     * Tokens in the inventory, the capsule, the fallen, the player's waifus loaded in the world
     * and the claims recorded in GachaSavedData. Read fresh on every call, so a token handed out
     * earlier in the same batch already counts.
     */
    public static Set<String> ownedIds(class_1657 player) {
        // A set, so a unit found in several sources (say, a token in the inventory and a stored
        // copy) counts once.
        Set<String> owned = new HashSet<>();
        class_1661 inv = player.method_31548();
        // Walks every slot index from 0 up to the size the inventory reports, looking up each
        // stack's item as a token.
        for (int i = 0; i < inv.method_5439(); i++) {
            Entry e = byToken(inv.method_5438(i).method_7909());
            if (e != null) owned.add(e.id());
        }
        UUID uuid = player.method_5667();
        // GachaSavedData.get casts the level to a server level and always reads the overworld, so
        // this method works only server side, whatever dimension the player is in.
        WaifuStorageSavedData storage = WaifuStorageSavedData.get(player.method_37908());
        owned.addAll(storage.get(uuid));
        // Fallen waifus still count as owned, so the random picks below never grant one of them
        // again.
        owned.addAll(storage.getFallen(uuid));
        // Claims cover units obtained outside the gacha, which would otherwise be missed once no
        // token or stored copy exists.
        owned.addAll(GachaSavedData.get(player.method_37908()).claims(uuid));
        for (AbstractWaifuEntity w : WaifuIndex.ownedBy(player.method_5682(), uuid)) {
            // entityId() must use the same strings as Entry.id, since every later contains check
            // compares these ids.
            owned.add(w.entityId());
        }
        return owned;
    }

    /** The same, plus this player's waifus among {@code nearby}. */
    public static Set<String> ownedIds(class_3222 player, List<AbstractWaifuEntity> nearby) {
        // Starts from the full set above, then adds the nearby waifus whose owner UUID equals this
        // player's.
        Set<String> owned = ownedIds(player);
        for (AbstractWaifuEntity w : nearby) {
            // The player's UUID is the receiver of equals, so a waifu whose owner UUID is null
            // simply fails the test.
            if (player.method_5667().equals(w.method_6139())) owned.add(w.entityId());
        }
        return owned;
    }

    public static boolean owns(class_1657 player, Entry e) {
        // Rebuilds the whole owned set, including the saved-data reads, for a single contains
        // check.
        return ownedIds(player).contains(e.id());
    }

    /** Whether one of her, owned by this player, is alive in the world. */
    public static boolean hasActive(class_1657 player, Entry e) {
        // Only WaifuIndex's view of the world counts here, matched by entity type rather than by
        // id. Tokens, storage, fallen and claims do not make a unit active.
        for (AbstractWaifuEntity w : WaifuIndex.ownedBy(player.method_5682(), player.method_5667())) {
            if (w.method_5864() == e.type().get()) return true;
        }
        return false;
    }

    // --- daily rotation ------------------------------------------------------

    /** Whole days of the level's time of day, the same count the screen takes from its world. */
    private static long day(class_3218 level) {
        // Integer division by 24000 ticks per day: a time of 50000 gives day 2, and 23999 gives
        // day 0.
        return level.method_8532() / 24000L;
    }

    public static WaifuColor gemOfDay(class_3218 level) {
        // The day taken modulo the colour count picks the gem, so gems cycle one per day in
        // WaifuColor index order and start over after the last.
        return WaifuColor.byIndex((int) (day(level) % WaifuColor.count()));
    }

    public static Entry featured(class_3218 level) {
        // Uses today's gem, so the featured unit moves daily through both the gem and the day
        // index.
        return featured(level, gemOfDay(level));
    }

    public static Entry featured(class_3218 level, WaifuColor gem) {
        // Goes through featuredForDay so the server and any caller holding only a day count reach
        // the same unit.
        return featuredForDay(day(level), gem);
    }

    /**
     * The promo five-star of that gem for the day: the gem's in-gacha five-stars of PROMO_ROTATION
     * take turns, one a day. It depends on nothing but the day and the gem, so the client's
     * tooltip names the unit the server grants. Never null: a gem with no candidate falls back to
     * every in-gacha five-star, then to the whole promo rotation.
     */
    public static Entry featuredForDay(long day, WaifuColor gem) {
        // Built fresh on each call, so a change to GachaConfig exclusions shows up at once.
        List<Entry> pool = new ArrayList<>();
        for (Entry e : PROMO_ROTATION) {
            // First choice: five-stars of this gem that are still in the gacha.
            if (WaifuColors.of(e.id()) == gem && !isFourStar(e) && inGacha(e)) pool.add(e);
        }
        // Fallback when the gem has no such unit: any in-gacha five-star, whatever its gem.
        if (pool.isEmpty()) {
            for (Entry e : PROMO_ROTATION) {
                if (!isFourStar(e) && inGacha(e)) pool.add(e);
            }
        }
        // Last resort: the whole promo rotation, four-stars and excluded ids included, so the pick
        // is never made from an empty pool.
        if (pool.isEmpty()) pool = PROMO_ROTATION;
        // floorMod keeps the index in range even for a negative day. With 5 candidates, day 12
        // picks index 2 and day -1 picks index 4.
        return pool.get(Math.floorMod(day, pool.size()));
    }

    public static Entry featuredStandard(class_3218 level) {
        // The same one-a-day rotation over the eight standard entries, with no gem and no in-gacha
        // filter. Day 10 gives 10 mod 8 = 2, which is mikasa_ackerman.
        return STANDARD_POOL.get(Math.floorMod(day(level), STANDARD_POOL.size()));
    }

    // --- picks for GachaService ---------------------------------------------

    /** The next in-gacha entry after {@code e} in PROMO_ROTATION, wrapping round; null if none. */
    @Nullable
    public static Entry next(Entry e) {
        // indexOf compares with record equals. A boss-only entry is not in PROMO_ROTATION, so it
        // gives -1 and the method returns null.
        int i = PROMO_ROTATION.indexOf(e);
        if (i < 0) return null;
        // Steps run from 1 to size - 1, so e itself is never returned. For the last entry, step 1
        // wraps to index 0.
        for (int step = 1; step < PROMO_ROTATION.size(); step++) {
            Entry n = PROMO_ROTATION.get((i + step) % PROMO_ROTATION.size());
            if (inGacha(n)) return n;
        }
        // Reached only when no other entry in the promo rotation is in the gacha.
        return null;
    }

    @Nullable
    public static Entry randomUnowned(class_1657 player, @Nullable Entry exclude) {
        // Any in-gacha, unowned promo entry, four-stars included, except one reference-equal to
        // exclude. A null exclude removes nothing, since no entry is null.
        return random(player, PROMO_ROTATION, e -> e != exclude);
    }

    @Nullable
    public static Entry randomFourStarUnowned(class_1657 player) {
        // The same draw, limited to support ids, the four-star tier.
        return random(player, PROMO_ROTATION, WaifuRoster::isFourStar);
    }

    @Nullable
    public static Entry randomStandardUnowned(class_1657 player, @Nullable Entry exclude) {
        // Draws from the eight standard entries instead. inGacha still applies, so configured
        // exclusions drop out here too.
        return random(player, STANDARD_POOL, e -> e != exclude);
    }

    /** A uniform pick among the in-gacha entries of {@code pool} the player does not own. */
    @Nullable
    private static Entry random(class_1657 player, List<Entry> pool, Predicate<Entry> filter) {
        // One fresh ownership read per draw, so a unit granted by an earlier draw in the same
        // batch is already skipped.
        Set<String> owned = ownedIds(player);
        List<Entry> free = new ArrayList<>();
        for (Entry e : pool) {
            // All three tests must pass for an entry to be a candidate. The caller's filter runs
            // last.
            if (inGacha(e) && !owned.contains(e.id()) && filter.test(e)) free.add(e);
        }
        // Null when every candidate is owned or filtered out. Otherwise the player's own random
        // source picks a uniform index: 3 free entries give index 0, 1 or 2.
        return free.isEmpty() ? null : free.get(player.method_59922().method_43048(free.size()));
    }
}
