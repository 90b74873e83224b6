/*
 * Packs one rank per stat into an int profile, two bits per stat at a position set by the ordinal,
 * and derives each rank's bonus and point cost. With ATTACK at bits 0–1, HEALTH at 2–3 and SPEED
 * at 4–5, ranks 1, 2 and 3 give profile 1 + 8 + 48 = 57.
 */
package com.solvolia.entity.training;

import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

public enum TrainingStat {
    ATTACK("attack", class_5134.field_23721, 5),
    HEALTH("health", class_5134.field_23716, 5),
    SPEED("speed", class_5134.field_23719, 3);

    public static final int MAX_RANK = 3;
    public static final int RANK_BITS = 2;
    public static final int PROFILE_BITS = RANK_BITS * 3;
    public static final int PROFILE_MASK = (1 << PROFILE_BITS) - 1;

    private final String key;
    private final class_6880<class_1320> attribute;
    private final class_2960 modifierId;
    private final int percentPerRank;

    TrainingStat(String key, class_6880<class_1320> attribute, int percentPerRank) {
        this.key = key;
        this.attribute = attribute;
        this.modifierId = class_2960.method_60655("solvolia", "training/" + key);
        this.percentPerRank = percentPerRank;
    }

    public String translationKey() {
        return "solvolia.training.stat." + key;
    }

    class_6880<class_1320> attribute() {
        return attribute;
    }

    class_2960 modifierId() {
        return modifierId;
    }

    public int rank(int profile) {
        return (profile >>> (ordinal() * RANK_BITS)) & MAX_RANK;
    }

    int advance(int profile) {
        // Has no bound: at MAX_RANK the carry spills into the next stat, so callers must check the
        // rank first, as buy does.
        return profile + (1 << (ordinal() * RANK_BITS));
    }

    public int percent(int rank) {
        return percentPerRank * rank;
    }

    public double bonus(int rank) {
        return percent(rank) / 100.0;
    }

    public static int cost(int currentRank) {
        // Doubles per rank: 30, 60 and 120 points for ranks 0, 1 and 2.
        return 30 << currentRank;
    }
}
