/*
 * Keeps each player's training points and per-waifu packed rank profiles in one server-wide saved
 * file. credit adds points, buy spends them on one rank of one stat, and load and method_75
 * convert the map to and from nested compound tags keyed by UUID string, then by waifu id.
 */
package com.solvolia.entity.training;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public final class WaifuTrainingSavedData extends class_18 {

    public static final int MAX_POINTS = Short.MAX_VALUE;
    private static final String FILE = "solvolia_training";

    private static final class Progress {
        int points;
        final Map<String, Integer> ranks = new HashMap<>();
    }

    private final Map<UUID, Progress> owners = new HashMap<>();

    public static WaifuTrainingSavedData get(class_3218 level) {
        // Fetched through the server rather than from the given level, so every level shares one
        // instance.
        return level.method_8503().method_30002().method_17983().method_17924(
                new class_18.class_8645<>(WaifuTrainingSavedData::new, WaifuTrainingSavedData::load, null), FILE);
    }

    public int points(UUID owner) {
        Progress progress = owners.get(owner);
        return progress == null ? 0 : progress.points;
    }

    public int profile(UUID owner, String waifuId) {
        Progress progress = owners.get(owner);
        return progress == null ? 0 : progress.ranks.getOrDefault(waifuId, 0);
    }

    void credit(UUID owner) {
        // Points stop at MAX_POINTS (32767), and the data is marked dirty only when a point was
        // actually added.
        Progress progress = owners.computeIfAbsent(owner, key -> new Progress());
        if (progress.points < MAX_POINTS) {
            progress.points++;
            method_80();
        }
    }

    public boolean buy(UUID owner, String waifuId, TrainingStat stat, int expectedRank) {
        Progress progress = owners.get(owner);
        if (progress == null) {
            return false;
        }
        int profile = progress.ranks.getOrDefault(waifuId, 0);
        int rank = stat.rank(profile);
        // expectedRank must match the stored rank, so a purchase made against an outdated view is
        // refused instead of buying the next rank.
        if (rank != expectedRank || rank >= TrainingStat.MAX_RANK
                || progress.points < TrainingStat.cost(rank)) {
            return false;
        }
        // Example: at rank 1 with 100 points, cost 60 leaves 40 and the stat moves to rank 2 in
        // the packed profile.
        progress.points -= TrainingStat.cost(rank);
        progress.ranks.put(waifuId, stat.advance(profile));
        method_80();
        return true;
    }

    static WaifuTrainingSavedData load(class_2487 root, class_7225.class_7874 registries) {
        WaifuTrainingSavedData data = new WaifuTrainingSavedData();
        class_2487 owners = root.method_10562("owners");
        for (String key : owners.method_10541()) {
            UUID owner;
            try {
                owner = UUID.fromString(key);
            } catch (IllegalArgumentException ignored) {
                // Keys that are not valid UUIDs are skipped instead of failing the whole load.
                continue;
            }
            class_2487 entry = owners.method_10562(key);
            Progress progress = new Progress();
            progress.points = Math.clamp(entry.method_10550("points"), 0, MAX_POINTS);
            class_2487 ranks = entry.method_10562("ranks");
            for (String id : ranks.method_10541()) {
                int profile = ranks.method_10550(id);
                // Profiles outside 1..PROFILE_MASK are dropped; 0 means no ranks and is already
                // what profile() returns for a missing id.
                if (profile > 0 && profile <= TrainingStat.PROFILE_MASK) {
                    progress.ranks.put(id, profile);
                }
            }
            data.owners.put(owner, progress);
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 root, class_7225.class_7874 registries) {
        class_2487 owners = new class_2487();
        this.owners.forEach((owner, progress) -> {
            class_2487 entry = new class_2487();
            entry.method_10569("points", progress.points);
            class_2487 ranks = new class_2487();
            // Each waifu id maps straight to its packed profile int, the form load reads back.
            progress.ranks.forEach(ranks::method_10569);
            entry.method_10566("ranks", ranks);
            owners.method_10566(owner.toString(), entry);
        });
        root.method_10566("owners", owners);
        return root;
    }
}
