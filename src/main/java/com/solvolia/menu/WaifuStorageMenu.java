/*
 * Server-side logic and client-side readout for a storage screen that lists each roster entry by
 * index and lets the player take entries out of the capsule, revive fallen ones for diamonds, or
 * buy training ranks. On the server, refreshAll reads the saved storage, fallen and training data
 * and packs counts, bitmasks and 7-bit training profiles into one 199-int array. The menu's data
 * sync sends that array to the client, where the getters unpack it using the same offsets. Button
 * ids carry both the action and the roster index. Summon, revive and training run only on the
 * server and call refreshAll again when they succeed, and a counter also reruns it on every tenth
 * update pass.
 */
package com.solvolia.menu;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.MeguminConfig;
import com.solvolia.entity.WaifuIndex;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.entity.training.TrainingStat;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.entity.training.WaifuTrainingSavedData;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.gacha.WaifuStorageSavedData;
import com.solvolia.registry.ModMenuTypes;
import com.solvolia.team.TeamRules;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;

public class WaifuStorageMenu extends class_1703 {

    /**
     * Number of diamonds reviveEntry requires; the check counts diamonds across the whole
     * inventory through countDiamonds.
     */
    public static final int REVIVE_COST = 4;
    public static final int TAB_CAPSULE   = 0;
    public static final int TAB_GLOSSARY  = 1;

    /**
     * These two ids only change the synced tab value; nothing else in the menu depends on the tab.
     */
    public static final int BUTTON_TAB_CAPSULE  = 0;
    public static final int BUTTON_TAB_GLOSSARY = 1;

    /**
     * Summon ids run from 100 to 100 plus the roster size minus one, and method_7604 tests this
     * range before the revive range.
     */
    public static final int BUTTON_SUMMON_BASE  = 100; // +i → sacar de cápsula
    public static final int BUTTON_REVIVE_BASE  = 300; // +i → revivir
    /**
     * Worked example, assuming TRAINING_STATS had 3 entries: roster index 2, stat ordinal 1 and
     * rank 3 give 600 + (2*3+1)*4 + 3 = 631.
     */
    private static final int BUTTON_TRAIN_BASE  = 600; // +((i * stats + stat) * rangos + rango) → entrenar
    private static final TrainingStat[] TRAINING_STATS = TrainingStat.values();
    /**
     * The rank occupies offset % 4, so four ranks per stat are encoded in each button id.
     */
    private static final int  TRAINING_RANKS = 4;

    /**
     * Layout of the synced array: indices 0–4 hold single values, 5–68 hold four 16-word bitmasks,
     * 69–70 hold the training points and damage, and 71–198 hold the packed training profiles.
     */
    public static final int DATA_TAB       = 0;
    public static final int DATA_STORED_COUNT  = 1;
    public static final int DATA_FALLEN_COUNT  = 2;
    public static final int DATA_OWNED_COUNT   = 3;
    public static final int DATA_DIAMONDS      = 4;

    /**
     * Sixteen bits per word keeps each mask word inside the 16-bit range that synced values use,
     * and 16 words × 16 bits covers the 256 roster indices.
     */
    public static final int BITS_PER_WORD = 16;
    public static final int MAX_WAIFUS    = 256;
    public static final int MASK_WORDS    = 16;

    public static final int DATA_OWNED_BASE  = 5;
    public static final int DATA_STORED_BASE = 21;
    public static final int DATA_FALLEN_BASE = 37;
    public static final int DATA_ACTIVE_BASE = 53;
    /**
     * Holds -1 when training is disabled, and trainingEnabled reads that value as off.
     */
    private static final int  DATA_TRAINING_POINTS = 69;
    /**
     * Holds the damage times 100, rounded: 2.5 is sent as 250, and meguminUltimateDamage divides
     * it back.
     */
    private static final int  DATA_MEGUMIN_DAMAGE = 70;
    private static final int  DATA_TRAINING_BASE = 71;

    // Perfil de entrenamiento: 7 bits por waifu, dos por entero; el bit 0x40 marca si se puede entrenar
    private static final int  TRAINING_ELIGIBLE = 64;
    /**
     * Two 7-bit profiles share one int and use 14 bits. Roster index 5 lives in word 71 + 5/2 =
     * 73, shifted left by 7.
     */
    private static final int  TRAINING_ENTRY_BITS = 7;
    private static final int  TRAINING_ENTRY_MASK = 127;

    /**
     * 71 plus 256/2 gives 199, which is one word for each pair of roster indices up to MAX_WAIFUS.
     */
    public static final int DATA_COUNT = 199;

    private final class_1657 player;
    private final int[] data      = new int[DATA_COUNT];
    /**
     * Registered through method_17360 so that the server's values reach the client's copy.
     * Out-of-range ids read as 0, and writes to them are dropped.
     */
    private final class_3913 dataAccess = new class_3913() {
        @Override public int method_17390(int id) {
            return id >= 0 && id < DATA_COUNT ? data[id] : 0;
        }
        @Override public void method_17391(int id, int value) {
            if (id >= 0 && id < DATA_COUNT) data[id] = value;
        }
        @Override public int method_17389() { return DATA_COUNT; }
    };

    public WaifuStorageMenu(int containerId, class_1661 playerInv) {
        super(ModMenuTypes.WAIFU_STORAGE.get(), containerId);
        this.player = playerInv.field_7546;

        method_17360(dataAccess);

        // Only the server-side instance fills the array; on the client it starts at zero and is
        // filled by sync.
        if (!player.method_37908().field_9236 && player instanceof class_3222 sp) refreshAll(sp);
    }

    /**
     * Counts update passes so that refreshAll runs on every tenth call of method_7623.
     */
    private int refreshTimer = 0;

    @Override
    public void method_7623() {
        if (player instanceof class_3222 sp && ++refreshTimer >= 10) {
            refreshTimer = 0;
            refreshAll(sp);
        }
        super.method_7623();
    }

    /**
     * Each roster index i sets bit i in every mask it qualifies for. The counts cover only ids
     * that appear in the roster, so stored ids outside the roster are not counted.
     */
    public void refreshAll(class_3222 sp) {
        UUID uuid = sp.method_5667();
        WaifuStorageSavedData data = WaifuStorageSavedData.get(sp.method_37908());
        List<String> stored = data.get(uuid);
        List<String> fallen = data.getFallen(uuid);
        Set<String> owned  = WaifuRoster.ownedIds(sp);

        int[] ownedMask  = new int[MASK_WORDS];
        int[] storedMask = new int[MASK_WORDS];
        int[] fallenMask = new int[MASK_WORDS];
        int[] activeMask = new int[MASK_WORDS];

        int sc = 0, fc = 0, oc = 0;
        List<WaifuRoster.Entry> rotation = WaifuRoster.ROTATION;
        for (int i = 0; i < rotation.size(); i++) {
            WaifuRoster.Entry entry = rotation.get(i);
            String id    = entry.id();
            boolean isSt = stored.contains(id);
            boolean isFa = fallen.contains(id);
            boolean isOw = owned.contains(id);
            boolean isAc = WaifuRoster.hasActive(sp, entry);

            if (isSt) { setBit(storedMask, i); sc++; }
            if (isFa) { setBit(fallenMask, i); fc++; }
            if (isOw) { setBit(ownedMask,  i); oc++; }
            if (isAc) setBit(activeMask, i);
        }

        this.data[DATA_STORED_COUNT]  = sc;
        this.data[DATA_FALLEN_COUNT]  = fc;
        this.data[DATA_OWNED_COUNT]   = oc;
        // Capped at Short.MAX_VALUE (32767) so that a large diamond total does not wrap when it is
        // synced as a 16-bit value.
        this.data[DATA_DIAMONDS]      = Math.min(Short.MAX_VALUE, countDiamonds(sp));

        System.arraycopy(ownedMask,  0, this.data, DATA_OWNED_BASE,  MASK_WORDS);
        System.arraycopy(storedMask, 0, this.data, DATA_STORED_BASE, MASK_WORDS);
        System.arraycopy(fallenMask, 0, this.data, DATA_FALLEN_BASE, MASK_WORDS);
        System.arraycopy(activeMask, 0, this.data, DATA_ACTIVE_BASE, MASK_WORDS);
        // Passes the lists already read so that training eligibility matches the masks just
        // written.
        refreshTraining(sp, stored, fallen);
    }
    /**
     * An entry is eligible when it is stored, fallen or present in the world for this player; for
     * those entries the eligible bit 64 is ORed onto the saved profile.
     */
    private void refreshTraining(class_3222 sp, List<String> stored, List<String> fallen) {
        UUID uuid = sp.method_5667();
        WaifuTrainingSavedData training = WaifuTrainingSavedData.get(sp.method_51469());
        Set<String> active = WaifuIndex.ownedBy(sp.field_13995, uuid).stream().map(AbstractWaifuEntity::entityId).collect(Collectors.toSet());
        data[DATA_TRAINING_POINTS] = WaifuTraining.enabled() ? training.points(uuid) : -1;
        data[DATA_MEGUMIN_DAMAGE] = Math.round(MeguminConfig.damage() * 100f);
        // Zeroing first is needed because every entry is ORed into its word; without it, bits from
        // the previous refresh would remain.
        for (int i = DATA_TRAINING_BASE; i < DATA_COUNT; i++) data[i] = 0;
        List<WaifuRoster.Entry> rotation = WaifuRoster.ROTATION;
        // Stops at MAX_WAIFUS so that every index stays within the 128 profile words.
        for (int i = 0; i < Math.min(rotation.size(), WaifuStorageMenu.MAX_WAIFUS); i++) {
            String id = rotation.get(i).id();
            int profile = training.profile(uuid, id);
            if (stored.contains(id) || fallen.contains(id) || active.contains(id)) profile |= TRAINING_ELIGIBLE;
            // An even index goes in bits 0–6 and an odd index in bits 7–13; index 3, for example,
            // is shifted by 7 into word 72.
            data[DATA_TRAINING_BASE + i / 2] |= profile << (i % 2 * TRAINING_ENTRY_BITS);
        }
    }
    @Override
    public boolean method_7604(class_1657 ply, int id) {
        // On the client the click is accepted with no effect, and the server-side copy does the
        // work.
        if (ply.method_37908().field_9236) return true;

        if (id == BUTTON_TAB_CAPSULE)  { data[DATA_TAB]= TAB_CAPSULE;  return true; }
        if (id == BUTTON_TAB_GLOSSARY) { data[DATA_TAB]= TAB_GLOSSARY; return true; }

        List<WaifuRoster.Entry> rotation = WaifuRoster.ROTATION;
        // The roster index is the id minus the base, so id 103 summons roster entry 3.
        if (id >= BUTTON_SUMMON_BASE && id < BUTTON_SUMMON_BASE + rotation.size()) {
            int idx = id - BUTTON_SUMMON_BASE;
            summonEntry(rotation.get(idx), ply);
            return true;
        }
        if (id >= BUTTON_REVIVE_BASE && id < BUTTON_REVIVE_BASE + rotation.size()) {
            int idx = id - BUTTON_REVIVE_BASE;
            reviveEntry(rotation.get(idx), ply);
            return true;
        }
        // Training needs the clicking server player to be this menu's own player and not a
        // spectator. Any id at or above 600 goes to trainEntry, which rejects indices past the
        // roster.
        if (id >= BUTTON_TRAIN_BASE && ply instanceof class_3222 sp && ply == player && !ply.method_7325()) return trainEntry(sp, id);
        return false;
    }
    /**
     * Builds a training button id; trainEntry decodes it by reversing the same arithmetic.
     */
    public static int trainingButton(int rosterIndex, TrainingStat stat, int rank) {
        return BUTTON_TRAIN_BASE + (rosterIndex * TRAINING_STATS.length + stat.ordinal()) * TRAINING_RANKS + rank;
    }
    private boolean trainEntry(class_3222 sp, int id) {
        int offset = id - BUTTON_TRAIN_BASE;
        // Decoding 631 with 3 stats: offset 31, 31/4 = 7, stat = 7 % 3 = 1, index = 7 / 3 = 2, and
        // later rank = 31 % 4 = 3.
        int stat = (offset / TRAINING_RANKS) % TRAINING_STATS.length, idx = (offset / TRAINING_RANKS) / TRAINING_STATS.length;
        if (!WaifuTraining.enabled() || idx >= WaifuRoster.ROTATION.size() || idx >= WaifuStorageMenu.MAX_WAIFUS) return false;
        TrainingStat trainingStat = TRAINING_STATS[stat];
        // Support entries cannot train ATTACK.
        if (!trainingStatAvailable(idx, trainingStat)) return false;
        String entryId = WaifuRoster.ROTATION.get(idx).id();
        UUID uuid = sp.method_5667();
        WaifuStorageSavedData storage = WaifuStorageSavedData.get(sp.method_37908());
        List<String> stored = storage.get(uuid);
        List<String> fallen = storage.getFallen(uuid);
        List<AbstractWaifuEntity> active = WaifuIndex.ownedBy(sp.field_13995, uuid).stream().filter(w -> entryId.equals(w.entityId())).toList();
        // The player must have the entry somewhere: in the world, in storage or among the fallen.
        if (active.isEmpty() && !stored.contains(entryId) && !fallen.contains(entryId)) return false;
        int expectedRank = offset % TRAINING_RANKS;
        // The rank decoded from the id is passed to buy. When buy returns false, nothing further
        // happens here.
        if (!WaifuTrainingSavedData.get(sp.method_51469()).buy(uuid, entryId, trainingStat, expectedRank)) return false;
        // New stats are applied directly to entities already in the world; stored and fallen
        // entries have them only in saved data.
        active.forEach(WaifuTraining::apply);
        refreshTraining(sp, stored, fallen);
        sp.method_17356(class_3417.field_14709, class_3419.field_15248, 0.6f, 1.3f);
        return true;
    }
    public boolean trainingEnabled() { return data[DATA_TRAINING_POINTS] >= 0; }
    public int trainingPoints() { return Math.max(0, data[DATA_TRAINING_POINTS]); }
    /**
     * Tests the eligible bit that refreshTraining set.
     */
    public boolean canTrain(int rosterIndex) { return (trainingProfile(rosterIndex) & TRAINING_ELIGIBLE) != 0; }
    public boolean trainingStatAvailable(int rosterIndex, TrainingStat stat) { return rosterIndex >= 0 && rosterIndex < WaifuRoster.ROTATION.size() && (stat != TrainingStat.ATTACK || !WaifuSupport.isSupport(WaifuRoster.ROTATION.get(rosterIndex).id())); }
    public int trainingRank(int rosterIndex, TrainingStat stat) { return stat.rank(trainingProfile(rosterIndex)); }
    /**
     * Masks to 16 bits before dividing, so 250 becomes 2.5.
     */
    public float meguminUltimateDamage() { return (data[DATA_MEGUMIN_DAMAGE] & 0xffff) / 100.0f; }
    /**
     * An out-of-range index yields 0, which reads as not eligible.
     */
    private int trainingProfile(int rosterIndex) {
        if (rosterIndex < 0 || rosterIndex >= WaifuStorageMenu.MAX_WAIFUS) return 0;
        // Reverses the packing done in refreshTraining. By operator precedence this is (word >>>
        // shift) & 127.
        return data[DATA_TRAINING_BASE + rosterIndex / 2] >>> rosterIndex % 2 * TRAINING_ENTRY_BITS & TRAINING_ENTRY_MASK;
    }

    /**
     * Rejects the request, with a message, if the entry is not in the capsule, the team has no
     * room, or the entry is already active.
     */
    private void summonEntry(WaifuRoster.Entry entry, class_1657 ply) {
        WaifuStorageSavedData data = WaifuStorageSavedData.get(ply.method_37908());
        if (!data.contains(ply.method_5667(), entry.id())) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.not_in_capsule", entry.name()));
            return;
        }
        if (!TeamRules.canSummon(ply)) {
            TeamRules.messageFull(ply);
            return;
        }
        if (WaifuRoster.hasActive(ply, entry)) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.already_active", entry.name()));
            return;
        }
        // Spawning happens before removal, so a failed spawn leaves the entry in storage.
        if (!spawnWaifu(entry, ply, 1.0f, data)) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.summon_failed", entry.name()));
            return;
        }
        data.remove(ply.method_5667(), entry.id());
        class_3218 sw = (class_3218) ply.method_37908();

        sw.method_14199(class_2398.field_11224, ply.method_23317(), ply.method_23318() + 1.2, ply.method_23321(), 12, .4, .6, .4, .3);
        sw.method_8396(null, ply.method_24515(), class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);

        ply.method_43496(class_2561.method_43469("solvolia.storage.summoned", entry.name()));
        // Calling refreshAll and then method_7623 pushes the new state at once instead of waiting
        // for the counter; the call also advances that counter.
        if (ply instanceof class_3222 sp) { refreshAll(sp); method_7623(); }
    }

    private void reviveEntry(WaifuRoster.Entry entry, class_1657 ply) {
        WaifuStorageSavedData data = WaifuStorageSavedData.get(ply.method_37908());
        if (!data.getFallen(ply.method_5667()).contains(entry.id())) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.not_fallen", entry.name()));
            return;
        }
        if (!TeamRules.canSummon(ply)) {
            TeamRules.messageFull(ply);
            return;
        }
        if (WaifuRoster.hasActive(ply, entry)) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.already_active", entry.name()));
            return;
        }
        // Diamonds are checked before spawning but taken only after the spawn succeeds, so a
        // cancelled spawn costs nothing.
        int dia = countDiamonds(ply);
        if (dia < REVIVE_COST) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.revive_cost", REVIVE_COST, dia));
            return;
        }
        // Primero invocamos (puede fallar si el spawn se cancela), DESPUÉS consumimos diamantes.
        if (!spawnWaifu(entry, ply, 0.5f, data)) {
            ply.method_43496(class_2561.method_43469("solvolia.storage.revive_failed", entry.name()));
            return;
        }
        consumeDiamonds(ply, REVIVE_COST);
        // Saved data changes only after both the spawn and the payment have happened.
        data.revive(ply.method_5667(), entry.id());
        class_3218 sw = (class_3218) ply.method_37908();

        sw.method_14199(class_2398.field_17909, ply.method_23317(), ply.method_23318() + 1.0, ply.method_23321(), 3, 0.3, 0.5, 0.3, 0.0);
        sw.method_14199(class_2398.field_11201, ply.method_23317(), ply.method_23318() + 1.2, ply.method_23321(), 14, .5, .6, .5, .25);
        sw.method_14199(class_2398.field_11207, ply.method_23317(), ply.method_23318() + 1.4, ply.method_23321(), 30, .5, .7, .5, .06);
        sw.method_8396(null, ply.method_24515(), class_3417.field_14931, class_3419.field_15248, 1f, 1.2f);
        sw.method_8396(null, ply.method_24515(), class_3417.field_26980,   class_3419.field_15248, 1.4f, 1.0f);

        ply.method_43496(class_2561.method_43469("solvolia.storage.revived", entry.name()));
        if (ply instanceof class_3222 sp) { refreshAll(sp); method_7623(); }
    }

    @SuppressWarnings("unchecked")
    private boolean spawnWaifu(WaifuRoster.Entry entry, class_1657 ply, float hpMul, WaifuStorageSavedData data) {
        var type  = (class_1299<AbstractWaifuEntity>) entry.type().get();
        AbstractWaifuEntity w = type.method_5883(ply.method_37908());
        if (w == null) return false;
        // Places the entity 1.5 blocks ahead along the player's yaw. Yaw 0 gives +1.5 on z, and
        // yaw 90 gives -1.5 on x.
        double ox = ply.method_23317() + -Math.sin(Math.toRadians(ply.method_36454())) * 1.5;
        double oz = ply.method_23321() + Math.cos(Math.toRadians(ply.method_36454())) * 1.5;
        w.method_5808(ox, ply.method_23318(), oz, ply.method_36454(), 0);
        // Ties the entity to the player before the saved affinity and utility data are loaded into
        // it.
        w.method_6170(ply);

        // Restaurar el afecto acumulado
        w.setAffinity(data.getAffinity(ply.method_5667(), entry.id()));
        // Restaurar los datos de utilidad guardados
        data.restoreUtilityData(ply.method_5667(), entry.id(), w);

        // Sets health to max health times hpMul, with a floor of 1. A maximum of 20 gives 20 on
        // summon (1.0) and 10 on revive (0.5).
        w.method_6033(Math.max(1f, w.method_6063() * hpMul));

        if (!ply.method_37908().method_8649(w)) return false;
        return true;
    }

    /**
     * Adds up diamond stack sizes across every inventory slot, not only the main rows.
     */
    private int countDiamonds(class_1657 ply) {
        int c = 0;
        for (int i = 0; i < ply.method_31548().method_5439(); i++) {
            class_1799 s = ply.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8477)) c += s.method_7947();
        }
        return c;
    }

    /**
     * Takes from slots in index order until n diamonds are removed. With stacks of 1 and 5 and n =
     * 4, it takes 1 and then 3.
     */
    private void consumeDiamonds(class_1657 ply, int n) {
        int left = n;
        for (int i = 0; i < ply.method_31548().method_5439() && left > 0; i++) {
            class_1799 s = ply.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8477)) {
                int take = Math.min(s.method_7947(), left);
                s.method_7934(take);
                left -= take;
            }
        }
    }

    public int activeTab()      { return data[DATA_TAB]; }
    public int storedWaifus()   { return data[DATA_STORED_COUNT]; }
    public int fallenWaifus()   { return data[DATA_FALLEN_COUNT]; }
    public int ownedWaifus()    { return data[DATA_OWNED_COUNT]; }
    public int diamondCount()   { return data[DATA_DIAMONDS]; }
    public boolean isOwned(int i)       { return isBitSet(data, DATA_OWNED_BASE,  i); }
    public boolean isStored(int i)      { return isBitSet(data, DATA_STORED_BASE, i); }
    public boolean isFallen(int i)      { return isBitSet(data, DATA_FALLEN_BASE, i); }
    public boolean isActiveInWorld(int i) { return isBitSet(data, DATA_ACTIVE_BASE, i); }
    /**
     * Index 37 reads word base + 2, bit 5 (mask 32). Indices outside 0–255 read as false.
     */
    public static boolean isBitSet(int[] d, int base, int i) {
        if (i < 0 || i >= MAX_WAIFUS) return false;
        return (d[base + (i / BITS_PER_WORD)] & (1 << (i % BITS_PER_WORD))) != 0;
    }
    /**
     * Indices outside 0–255 are ignored, so a roster longer than 256 gets no bits past that point.
     */
    public static void setBit(int[] m, int i) {
        if (i < 0 || i >= MAX_WAIFUS) return;
        m[i / BITS_PER_WORD] |= 1 << (i % BITS_PER_WORD);
    }

    /**
     * Always usable, with no distance or ownership condition.
     */
    @Override public boolean method_7597(class_1657 p){ return true; }
    /**
     * The menu has no slots, so shift-clicking always returns an empty stack.
     */
    @Override public class_1799 method_7601(class_1657 p,int i){ return class_1799.field_8037; }
}
