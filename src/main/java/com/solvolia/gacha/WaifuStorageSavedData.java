package com.solvolia.gacha;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/**
 * Each player's capsule: the waifus stored in it, the fallen ones waiting to be revived, and the
 * affinity and utility data each keeps while out of the world. Persisted in the overworld.
 */
public class WaifuStorageSavedData extends class_18 {
    private static final String NAME = "solvolia_waifu_storage";

    private static final class Capsule {
        final List<String> stored = new ArrayList<>();
        final List<String> fallen = new ArrayList<>();
        final Map<String, Integer> affinity = new HashMap<>();
        final Map<String, class_2487> utility = new HashMap<>();
    }

    private final Map<UUID, Capsule> players = new HashMap<>();

    /**
     * Always reads the overworld's storage, so the capsule is the same in every dimension. The
     * cast assumes a server-side level.
     */
    public static WaifuStorageSavedData get(class_1937 level) {
        class_3218 overworld = ((class_3218) level).method_8503().method_30002();
        return (WaifuStorageSavedData) overworld.method_17983()
                .method_17924(new class_18.class_8645(WaifuStorageSavedData::new, WaifuStorageSavedData::load, null), NAME);
    }

    public static WaifuStorageSavedData load(class_2487 tag, class_7225.class_7874 provider) {
        WaifuStorageSavedData data = new WaifuStorageSavedData();
        class_2499 list = tag.method_10554("players", 10); // 10 = compound
        for (int i = 0; i < list.size(); i++) {
            class_2487 p = list.method_10602(i);
            Capsule capsule = data.capsule(p.method_25926("uuid"));
            readIds(p.method_10554("stored", 8), capsule.stored); // 8 = String
            readIds(p.method_10554("fallen", 8), capsule.fallen);
            class_2487 affinity = p.method_10562("affinity");
            for (String id : affinity.method_10541()) capsule.affinity.put(id, affinity.method_10550(id));
            class_2487 utility = p.method_10562("utility");
            for (String id : utility.method_10541()) capsule.utility.put(id, utility.method_10562(id));
        }
        return data;
    }

    private static void readIds(class_2499 list, List<String> into) {
        for (int i = 0; i < list.size(); i++) into.add(list.method_10608(i));
    }

    private static class_2499 writeIds(List<String> ids) {
        class_2499 list = new class_2499();
        for (String id : ids) list.add(class_2519.method_23256(id));
        return list;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Capsule> e : players.entrySet()) {
            Capsule capsule = e.getValue();
            class_2487 p = new class_2487();
            p.method_25927("uuid", e.getKey());
            p.method_10566("stored", writeIds(capsule.stored));
            p.method_10566("fallen", writeIds(capsule.fallen));
            class_2487 affinity = new class_2487();
            capsule.affinity.forEach(affinity::method_10569);
            p.method_10566("affinity", affinity);
            class_2487 utility = new class_2487();
            capsule.utility.forEach(utility::method_10566);
            p.method_10566("utility", utility);
            list.add(p);
        }
        tag.method_10566("players", list);
        return tag;
    }

    private Capsule capsule(UUID player) {
        return players.computeIfAbsent(player, k -> new Capsule());
    }

    /** Ids stored in the capsule; a copy. */
    public List<String> get(UUID player) {
        return List.copyOf(capsule(player).stored);
    }

    /** Ids of the waifus that died while owned; a copy. */
    public List<String> getFallen(UUID player) {
        return List.copyOf(capsule(player).fallen);
    }

    public boolean contains(UUID player, String id) {
        return capsule(player).stored.contains(id);
    }

    /** One of each id per player. */
    public void add(UUID player, String id) {
        if (!contains(player, id)) {
            capsule(player).stored.add(id);
            method_80();
        }
    }

    public void remove(UUID player, String id) {
        if (capsule(player).stored.remove(id)) method_80();
    }

    /** The affinity she had when she fell comes back with her on revival. */
    public void addFallen(UUID player, String id, int affinity) {
        Capsule capsule = capsule(player);
        if (!capsule.fallen.contains(id)) capsule.fallen.add(id);
        capsule.affinity.put(id, affinity);
        method_80();
    }

    public void revive(UUID player, String id) {
        if (capsule(player).fallen.remove(id)) method_80();
    }

    public void setAffinity(UUID player, String id, int affinity) {
        capsule(player).affinity.put(id, affinity);
        method_80();
    }

    /** 0 when nothing was recorded. */
    public int getAffinity(UUID player, String id) {
        return capsule(player).affinity.getOrDefault(id, 0);
    }

    /** Copies her utility day, support data and work data (tool and bag included). */
    public void storeUtilityData(UUID player, String id, AbstractWaifuEntity waifu) {
        class_2487 tag = new class_2487();
        waifu.writeUtilityData(tag);
        capsule(player).utility.put(id, tag);
        method_80();
    }

    /** Gives her back what storeUtilityData kept; nothing happens when nothing was kept. */
    public void restoreUtilityData(UUID player, String id, AbstractWaifuEntity waifu) {
        class_2487 tag = capsule(player).utility.get(id);
        if (tag != null) waifu.readUtilityData(tag.method_10553());
    }
}
