/*
 * Records each won player-and-boss pair as the string "uuid|bossId" in one set, held by a single
 * instance fetched by NAME from the overworld's storage so every dimension shares it. load
 * rebuilds the set from the "victories" list tag and method_75 writes it back in the same shape.
 * recordVictory reports whether a pair is new and calls method_80 only then.
 */
package com.solvolia.gacha;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/** Which bosses each player has already beaten, persisted in the overworld. */
public class BossVictorySavedData extends class_18 {
    private static final String NAME = "solvolia_boss_victories";

    private final Set<String> victories = new HashSet<>();

    public static BossVictorySavedData get(class_1937 level) {
        // The cast requires a server-side level; whichever dimension is passed, the lookup goes
        // through method_8503 and method_30002, so all callers read the same record.
        class_3218 overworld = ((class_3218) level).method_8503().method_30002();
        return (BossVictorySavedData) overworld.method_17983()
                .method_17924(new class_18.class_8645(BossVictorySavedData::new, BossVictorySavedData::load, null), NAME);
    }

    public static BossVictorySavedData load(class_2487 tag, class_7225.class_7874 provider) {
        BossVictorySavedData data = new BossVictorySavedData();
        class_2499 list = tag.method_10554("victories", 8); // 8 = String
        for (int i = 0; i < list.size(); i++) data.victories.add(list.method_10608(i));
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (String v : victories) list.add(class_2519.method_23256(v));
        tag.method_10566("victories", list);
        return tag;
    }

    public boolean hasDefeated(UUID player, String bossId) {
        // Key format must match recordVictory exactly: the UUID's string form, a pipe, then the
        // boss id.
        return victories.contains(player + "|" + bossId);
    }

    /** @return true if this was the FIRST defeat of that boss by that player. */
    public boolean recordVictory(UUID player, String bossId) {
        // Set.add returns false for a pair already present, so a repeat defeat returns false and
        // skips method_80.
        boolean first = victories.add(player + "|" + bossId);
        if (first) method_80();
        return first;
    }
}
