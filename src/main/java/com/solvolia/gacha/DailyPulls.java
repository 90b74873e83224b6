package com.solvolia.gacha;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

/**
 * A persistent compound per player for the daily bookkeeping (DailyMissions keeps its day and
 * progress there), stored in the overworld under the player's UUID, so it survives death and
 * respawn.
 */
public class DailyPulls extends class_18 {
    private static final String NAME = "solvolia_daily_pulls";

    private final Map<UUID, class_2487> players = new HashMap<>();

    /**
     * The player's own compound, live: callers write into it directly and never report it, so the
     * data is marked dirty on every hand-out and the writes are saved with the world.
     */
    public static class_2487 persistentData(class_3222 player) {
        class_3218 overworld = player.method_5682().method_30002();
        DailyPulls data = (DailyPulls) overworld.method_17983()
                .method_17924(new class_18.class_8645(DailyPulls::new, DailyPulls::load, null), NAME);
        data.method_80();
        return data.players.computeIfAbsent(player.method_5667(), k -> new class_2487());
    }

    public static DailyPulls load(class_2487 tag, class_7225.class_7874 provider) {
        DailyPulls data = new DailyPulls();
        class_2499 list = tag.method_10554("players", 10); // 10 = compound
        for (int i = 0; i < list.size(); i++) {
            class_2487 p = list.method_10602(i);
            data.players.put(p.method_25926("uuid"), p.method_10562("data"));
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, class_2487> e : players.entrySet()) {
            class_2487 p = new class_2487();
            p.method_25927("uuid", e.getKey());
            p.method_10566("data", e.getValue().method_10553());
            list.add(p);
        }
        tag.method_10566("players", list);
        return tag;
    }
}
