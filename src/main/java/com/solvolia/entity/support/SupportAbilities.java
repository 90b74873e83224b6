/*
 * Holds the daily gifts and periodic behaviours for support waifus and runs them from tick. Both
 * tables are filled once in the static initializer and keyed by the string that entityId returns,
 * so an id missing from a table gets nothing from it. tick runs the periodic entry on every call,
 * then the gift at most once per day. The last paid day is kept under GiftDay in the waifu's
 * supportData compound and is written only when a gift returns true. Per-waifu state such as
 * GiftCount, Friends, RadarHint and RadarGiven lives in that same compound.
 */
package com.solvolia.entity.support;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.KobayashiEntity;
import com.solvolia.gacha.GachaService;
import com.solvolia.registry.ModItems;
import com.solvolia.vfx.VfxNet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Once-per-day support gifts, keyed by waifu id. Each entry inspects the level/owner and
 * either delivers a reward (returns true) or declines without consuming the day.
 * Periodic abilities run on every support tick, independent of the daily gate.
 */
public final class SupportAbilities {
    private SupportAbilities() {}

    /**
     * Returning false leaves GiftDay untouched, so tick tries the same gift again on its next call
     * that day.
     */
    @FunctionalInterface
    interface Gift { boolean give(class_3218 level, AbstractWaifuEntity waifu, class_1657 owner); }

    /** Continuous (non daily-gated) support behavior, run on every support tick. */
    @FunctionalInterface
    interface Periodic { void tick(class_3218 level, AbstractWaifuEntity waifu, class_1657 owner); }

    /**
     * Filled only by the static block. Keys must match entityId strings exactly, and a second put
     * with the same key would replace the first entry.
     */
    private static final Map<String, Gift> GIFTS = new HashMap<>();
    private static final Map<String, Periodic> PERIODIC = new HashMap<>();

    /**
     * Notebook cap: komiNotebook adds no more names once the set holds this many.
     */
    public static final int KOMI_GOAL = 100;
    /**
     * A Promo reward is paid each time the friend count reaches a multiple of this, so 10, 20 and
     * so on up to 100 each pay once.
     */
    public static final int KOMI_STEP = 10;
    /**
     * Minimum affinity a nearby waifu with the same owner needs before Komi records it.
     */
    public static final int KOMI_FRIEND_AFFINITY = 50;
    /**
     * Bulma affinity below this gets only the one-time hint; at or above it the radar is handed
     * over.
     */
    public static final int BULMA_RADAR_AFFINITY = 25;

    static {
        // giveRandom picks one of these four stacks with equal odds.
        GIFTS.put("bulma", (l, w, o) -> giveRandom(w, o,
                new class_1799(class_1802.field_8620, 4),
                new class_1799(class_1802.field_8725, 8),
                new class_1799(class_1802.field_8810, 16),
                new class_1799(class_1802.field_8229, 4)));

        // Komi Shouko: a contacts notebook (filled periodically from nearby allied waifus)
        // plus a daily gift with the notebook's progress.
        GIFTS.put("komi_shouko", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8423, 3));
            // The count comes fresh from the Friends list, so it shows distinct recorded ids out
            // of KOMI_GOAL.
            o.method_7353(class_2561.method_43469(
                    "solvolia.support.komi.progress", friends(w).size(), KOMI_GOAL), false);
            return true;
        });
        // Komi and Bulma are the only ids with periodic entries, and both also have daily gifts,
        // so tick runs both for them.
        PERIODIC.put("komi_shouko", SupportAbilities::komiNotebook);
        PERIODIC.put("bulma", SupportAbilities::bulmaRadar);

        GIFTS.put("uzaki_hana", (l, w, o) -> {
            effect(o, class_1294.field_5904, 3600, 0);
            effect(o, class_1294.field_5922, 10, 1);
            return true;
        });

        // Kobayashi: only gives after working at her desk for at least 200 ticks; then a
        // Promo capsule and, half of the time, an office coffee.
        GIFTS.put("kobayashi", (l, w, o) -> {
            // Declining here keeps the day open, so the gift is checked again on each tick until
            // the desk condition holds.
            if (!(w instanceof KobayashiEntity kob) || !kob.isDeskWorking() || kob.deskTicks() < 200) return false;
            give(o, new class_1799(GachaService.ballItem(GachaService.Banner.PROMO)));
            if (w.method_59922().method_43056()) give(o, new class_1799(ModItems.OFFICE_COFFEE.get()));
            return true;
        });

        // Winry Rockbell: fully repairs the most-worn damageable item in the owner's inventory.
        // No damaged gear → declines without consuming the day.
        GIFTS.put("winry_rockbell", (l, w, o) -> winryWorkshop(o));

        // Marin Kitagawa: four random dye bundles.
        GIFTS.put("marin_kitagawa", (l, w, o) -> {
            class_1792[] dyes = {class_1802.field_8330, class_1802.field_8669, class_1802.field_8273,
                    class_1802.field_8192, class_1802.field_8131, class_1802.field_8296, class_1802.field_8264,
                    class_1802.field_8446};
            // The four draws are independent, so one colour can repeat: at most 8 of a single dye
            // in a day.
            for (int i = 0; i < 4; i++) give(o, new class_1799(dyes[w.method_59922().method_43048(dyes.length)], 2));
            return true;
        });

        GIFTS.put("natsuki", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8423, 4));
            give(o, new class_1799(class_1802.field_17534));
            return true;
        });

        GIFTS.put("sayori", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8229, 2));
            effect(o, class_1294.field_5924, 300, 0);
            return true;
        });

        // Monika: a save file and two extra items every day; every 7th gift adds a Promo capsule.
        GIFTS.put("monika", (l, w, o) -> {
            give(o, new class_1799(ModItems.SAVE_FILE.get()));
            give(o, new class_1799(class_1802.field_8287, 2));
            // The counter is raised before the test, so the 7th, 14th, 21st gift and so on hit n %
            // 7 == 0.
            int n = w.supportData().method_10550("GiftCount") + 1;
            w.supportData().method_10569("GiftCount", n);
            if (n % 7 == 0) {
                give(o, new class_1799(GachaService.ballItem(GachaService.Banner.PROMO)));
                o.method_7353(class_2561.method_43471("solvolia.support.monika.edit"), false);
            }
            return true;
        });

        // Nico: one in four days a Standard capsule, otherwise a long effect.
        GIFTS.put("nico_yazawa", (l, w, o) -> {
            if (w.method_59922().method_43048(4) == 0) give(o, new class_1799(GachaService.ballItem(GachaService.Banner.STANDARD)));
            else effect(o, class_1294.field_5926, 6000, 1);
            return true;
        });

        GIFTS.put("hotori", (l, w, o) -> giveRandom(w, o,
                new class_1799(class_1802.field_8687, 3),
                new class_1799(class_1802.field_8448),
                new class_1799(class_1802.field_8287, 2),
                new class_1799(class_1802.field_8463),
                new class_1799(class_1802.field_27063, 6)));

        GIFTS.put("aqua", (l, w, o) -> {
            give(o, class_1844.method_57400(class_1802.field_8574, class_1847.field_8963));
            return true;
        });

        // Misa: an effect on the owner, and every hostile mob within 32 blocks is marked.
        GIFTS.put("misa_amane", (l, w, o) -> {
            effect(o, class_1294.field_5925, 3600, 0);
            // The search box is built around the owner, not the waifu. The filter keeps only
            // class_1569 instances that are not waifus.
            for (class_1308 m : l.method_8390(class_1308.class, o.method_5829().method_1014(32.0),
                    e -> e instanceof class_1569 && !(e instanceof AbstractWaifuEntity))) {
                m.method_6092(new class_1293(class_1294.field_5912, 2400, 0));
            }
            return true;
        });

        GIFTS.put("orihime_inoue", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8741, 2));
            effect(o, class_1294.field_5898, 2400, 1);
            return true;
        });

        GIFTS.put("elizabeth_liones", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8308, 2));
            return true;
        });

        GIFTS.put("nami", (l, w, o) -> giveRandom(w, o,
                new class_1799(class_1802.field_8687, 2),
                new class_1799(class_1802.field_8695, 3),
                new class_1799(class_1802.field_8895)));

        GIFTS.put("echidna", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_20417, 2));
            give(o, new class_1799(class_1802.field_8287));
            return true;
        });

        GIFTS.put("yuri_ddlc", (l, w, o) -> {
            give(o, new class_1799(class_1802.field_8529, 2));
            give(o, new class_1799(class_1802.field_8287));
            return true;
        });
    }

    /**
     * The periodic entry runs before the daily gate, so it still runs on days when the gift was
     * already paid.
     */
    static void tick(class_3218 level, AbstractWaifuEntity waifu, class_1657 owner) {
        String id = waifu.entityId();

        Periodic per = PERIODIC.get(id);
        if (per != null) per.tick(level, waifu, owner);

        Gift gift = GIFTS.get(id);
        if (gift == null) return;
        // Integer division by 24000 turns the method_8532 value into a day index: 50000 gives day
        // 2 and 47999 gives day 1.
        long day = level.method_8532() / 24000L;
        class_2487 data = waifu.supportData();
        // Only equality is tested, so any change in the day number, forward or back, lets a new
        // gift through.
        if (data.method_10545("GiftDay") && data.method_10537("GiftDay") == day) return;
        if (!gift.give(level, waifu, owner)) return;
        // Written only after a successful give, so a declining gift keeps retrying on later ticks.
        data.method_10544("GiftDay", day);
        // Kobayashi plays her attack animation with VFX; other geckolib waifus play "special".
        if (waifu instanceof KobayashiEntity kob) {
            kob.triggerAnim("attack_controller", "attack");
            VfxNet.play(waifu, "kobayashi/normal");
        } else if (waifu instanceof GeoEntity geo) {
            geo.triggerAnim("attack_controller", "special");
        }
        // The message key is built from the id, so each gifting id needs a matching
        // solvolia.support.gift.<id> translation.
        owner.method_7353(class_2561.method_43469("solvolia.support.gift." + id, waifu.method_5476()), false);
    }

    /** Whether the waifu id has a daily gift. */
    public static boolean hasGift(String id) { return GIFTS.containsKey(id); }

    /** Contacts in a Komi notebook: entity ids of the recorded waifus. */
    static Set<String> friends(AbstractWaifuEntity komi) {
        // Duplicate entries in the stored list collapse in the set, so its size counts distinct
        // ids.
        Set<String> out = new HashSet<>();
        class_2499 list = komi.supportData().method_10554("Friends", 8);
        for (int i = 0; i < list.size(); i++) out.add(list.method_10608(i));
        return out;
    }

    /**
     * The set is used to reject duplicates, while the list gets the new entries appended and is
     * written back at the end. Both are read from Friends at the start.
     */
    private static void komiNotebook(class_3218 level, AbstractWaifuEntity komi, class_1657 owner) {
        Set<String> known = friends(komi);
        class_2499 list = komi.supportData().method_10554("Friends", 8);
        // Matches other waifus with the same non-null method_6139 value as Komi and at least
        // KOMI_FRIEND_AFFINITY. Komi herself is excluded.
        List<AbstractWaifuEntity> near = level.method_8390(AbstractWaifuEntity.class,
                komi.method_5829().method_1014(32.0), w -> w != komi && komi.method_6139() != null
                && komi.method_6139().equals(w.method_6139()) && w.affinity() >= KOMI_FRIEND_AFFINITY);
        for (AbstractWaifuEntity w : near) {
            String id = w.entityId();
            // The size check comes before add, which caps the set at KOMI_GOAL. add returns false
            // for an id already known, so each id is announced only once.
            if (known.size() < KOMI_GOAL && known.add(id)) {
                list.add(class_2519.method_23256(id));
                int n = known.size();
                owner.method_7353(class_2561.method_43469(
                        "solvolia.support.komi.new_friend", w.method_5476(), n, KOMI_GOAL), false);
                // For example, n = 30 pays 2 Promo capsules, and n = 100 (the goal) pays 7.
                if (n % KOMI_STEP == 0) {
                    // Every KOMI_STEP friends pays Promo capsules; the finished notebook pays more.
                    give(owner, new class_1799(GachaService.ballItem(GachaService.Banner.PROMO), n >= KOMI_GOAL ? 7 : 2));
                    owner.method_7353(class_2561.method_43469("solvolia.support.komi.reward", n), false);
                }
            }
        }
        // Stores the list under Friends again, so the appended ids persist even when the list was
        // read as empty.
        komi.supportData().method_10566("Friends", list);
    }

    /**
     * One-shot: once RadarGiven is set, nothing further runs. Below the threshold the hint is sent
     * only once because of RadarHint. Neither flag is ever cleared here.
     */
    private static void bulmaRadar(class_3218 level, AbstractWaifuEntity bulma, class_1657 owner) {
        class_2487 data = bulma.supportData();
        if (data.method_10577("RadarGiven")) return;
        if (bulma.affinity() < BULMA_RADAR_AFFINITY) {
            if (!data.method_10577("RadarHint")) {
                data.method_10556("RadarHint", true);
                owner.method_7353(class_2561.method_43469("solvolia.support.bulma.radar_hint", BULMA_RADAR_AFFINITY), false);
            }
            return;
        }
        data.method_10556("RadarGiven", true);
        give(owner, new class_1799(ModItems.DRAGON_RADAR.get()));
        if (bulma instanceof GeoEntity geo) geo.triggerAnim("attack_controller", "ultimate");
        owner.method_7353(class_2561.method_43469("solvolia.support.bulma.radar", bulma.method_5476()), false);
    }

    /**
     * Scores each stack by method_7919 / method_7936. For example, 100 of 250 (0.4) beats 50 of
     * 250 (0.2). The strict > keeps the first stack on a tie, and a ratio of 0 never beats the
     * starting 0.
     */
    private static boolean winryWorkshop(class_1657 o) {
        class_1799 worst = class_1799.field_8037;
        float worstRatio = 0F;
        class_1661 inv = o.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_7960() || !s.method_7963() || !s.method_7986()) continue;
            float ratio = s.method_7919() / (float) s.method_7936();
            if (ratio > worstRatio) { worstRatio = ratio; worst = s; }
        }
        // worst is still field_8037 unless some stack scored above 0, so false is returned only
        // when no stack qualified.
        if (worst.method_7960()) return false; // nothing to fix — try again another day
        worst.method_7974(0);
        return true;
    }

    private static boolean giveRandom(AbstractWaifuEntity w, class_1657 o, class_1799... options) {
        // method_43048(options.length) picks the index, so each option has equal odds. The chosen
        // template is passed through method_7972 before giving.
        give(o, options[w.method_59922().method_43048(options.length)].method_7972());
        return true;
    }

    private static void give(class_1657 owner, class_1799 stack) {
        // If method_7270 returns false, the same stack is passed to method_7328 instead.
        if (!owner.method_7270(stack)) owner.method_7328(stack, false);
    }

    private static void effect(class_1657 owner, class_6880<class_1291> e, int ticks, int amp) {
        owner.method_6092(new class_1293(e, ticks, amp));
    }
}
