package com.solvolia.gacha;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/**
 * Each player's pity counters and 50/50 guarantee, and the waifus claimed outside the gacha (tamed
 * in the wild or born into the family), persisted in the overworld.
 */
public class GachaSavedData extends class_18 {
    private static final String NAME = "solvolia_gacha";

    /** Mutable: GachaService changes the fields and then marks the data dirty. */
    public static final class PlayerState {
        public int pity;
        public int pity4;
        public int standardPity;
        public boolean guaranteed;
    }

    private final Map<UUID, PlayerState> states = new HashMap<>();
    private final Map<UUID, Set<String>> claims = new HashMap<>();

    /**
     * Always reads the overworld's storage, so pity is shared across dimensions. The cast assumes
     * a server-side level.
     */
    public static GachaSavedData get(class_1937 level) {
        class_3218 overworld = ((class_3218) level).method_8503().method_30002();
        return (GachaSavedData) overworld.method_17983()
                .method_17924(new class_18.class_8645(GachaSavedData::new, GachaSavedData::load, null), NAME);
    }

    public static GachaSavedData load(class_2487 tag, class_7225.class_7874 provider) {
        GachaSavedData data = new GachaSavedData();
        class_2499 players = tag.method_10554("players", 10); // 10 = compound
        for (int i = 0; i < players.size(); i++) {
            class_2487 p = players.method_10602(i);
            UUID uuid = p.method_25926("uuid");
            PlayerState state = data.state(uuid);
            state.pity = p.method_10550("pity");
            state.pity4 = p.method_10550("pity4");
            state.standardPity = p.method_10550("standardPity");
            state.guaranteed = p.method_10577("guaranteed");
            class_2499 list = p.method_10554("claims", 8); // 8 = String
            if (!list.isEmpty()) {
                Set<String> ids = data.claims.computeIfAbsent(uuid, k -> new HashSet<>());
                for (int j = 0; j < list.size(); j++) ids.add(list.method_10608(j));
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        Set<UUID> uuids = new HashSet<>(states.keySet());
        uuids.addAll(claims.keySet());
        class_2499 players = new class_2499();
        for (UUID uuid : uuids) {
            class_2487 p = new class_2487();
            p.method_25927("uuid", uuid);
            PlayerState state = state(uuid);
            p.method_10569("pity", state.pity);
            p.method_10569("pity4", state.pity4);
            p.method_10569("standardPity", state.standardPity);
            p.method_10556("guaranteed", state.guaranteed);
            class_2499 list = new class_2499();
            for (String id : claims(uuid)) list.add(class_2519.method_23256(id));
            p.method_10566("claims", list);
            players.add(p);
        }
        tag.method_10566("players", players);
        return tag;
    }

    /** Created on first use, with every counter at zero. */
    public PlayerState state(UUID player) {
        return states.computeIfAbsent(player, k -> new PlayerState());
    }

    /** Records that {@code owner} now has waifu {@code id}; WaifuRoster counts it as owned. */
    public void claimWild(UUID owner, String id) {
        if (claims.computeIfAbsent(owner, k -> new HashSet<>()).add(id)) method_80();
    }

    public Set<String> claims(UUID owner) {
        return claims.getOrDefault(owner, Set.of());
    }
}
