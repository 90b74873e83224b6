/*
 * Earns training points for players when class_1569 victims die to them or their waifus, and turns
 * a waifu's stored ranks into attribute modifiers. onDeath picks who gets the credit and adds one
 * point per victim through WaifuTrainingSavedData; apply reads the waifu's packed profile from the
 * same data and sets one modifier per TrainingStat; fixedDamage reads the attack modifier back to
 * scale a given base.
 */
package com.solvolia.entity.training;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.team.TeamConfig;
import com.solvolia.team.TeamRules;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class WaifuTraining {

    private static final double PARTY_RANGE = 48.0;
    /**
     * Weak keys let dead victims be collected; the set only stops one victim from being credited
     * twice.
     */
    private static final Set<class_1309> CREDITED = Collections.newSetFromMap(new WeakHashMap<>());
    private static final TrainingStat[] STATS = TrainingStat.values();

    private WaifuTraining() {
    }

    public static boolean enabled() {
        return !TeamConfig.SPEC.isLoaded() || TeamConfig.TRAINING_ENABLED.get();
    }

    public static void onDeath(class_1309 victim, class_1282 source) {
        if (!(victim.method_37908() instanceof class_3218 level)) {
            return;
        }
        if (victim instanceof class_1569 == false || TeamRules.isTamedPet(victim) || !enabled()) {
            return;
        }

        class_1297 attacker = source.method_5529();
        // A waifu as direct damage dealer takes precedence over the source's attacker; a
        // projectile with no attacker credits its owner instead.
        if (source.method_5526() instanceof AbstractWaifuEntity waifu) {
            attacker = waifu;
        } else if (attacker == null && source.method_5526() instanceof class_1676 projectile) {
            attacker = projectile.method_24921();
        }

        class_3222 owner;
        // Magic damage carries its owner's UUID; the lookup gives null for an owner not in the
        // player list, which the check below rejects.
        if (source instanceof WaifuMagic magic && magic.owner != null) {
            owner = level.method_8503().method_3760().method_14602(magic.owner);
        } else if (attacker instanceof AbstractWaifuEntity waifuAttacker) {
            owner = waifuAttacker.method_35057() instanceof class_3222 player ? player : null;
        } else if (attacker instanceof class_3222 player && hasPartner(level, player)) {
            owner = player;
        } else {
            return;
        }

        if (owner != null && owner.method_37908() == level && owner.method_5805() && !owner.method_7325()
                && owner.method_5858(victim) <= 48.0 * 48.0 && CREDITED.add(victim)) {
            WaifuTrainingSavedData.get(level).credit(owner.method_5667());
        }
    }

    private static boolean hasPartner(class_3218 level, class_3222 player) {
        // The box grown by PARTY_RANGE finds candidates; the distance test trims its corners to a
        // 48-block sphere.
        return !level.method_8390(AbstractWaifuEntity.class,
                player.method_5829().method_1014(PARTY_RANGE),
                waifu -> waifu.method_5805() && player.method_5667().equals(waifu.method_6139())
                        && waifu.method_5858(player) <= 48.0 * 48.0).isEmpty();
    }

    public static void apply(AbstractWaifuEntity waifu) {
        if (!(waifu.method_37908() instanceof class_3218 level)) {
            return;
        }
        UUID owner = waifu.method_6139();
        // No owner or training off gives profile 0, which removes every training modifier below.
        int profile = owner == null || !enabled() ? 0
                : WaifuTrainingSavedData.get(level).profile(owner, waifu.entityId());

        for (TrainingStat stat : STATS) {
            class_1324 instance = waifu.method_5996(stat.attribute());
            if (instance == null) {
                continue;
            }
            double bonus = stat.bonus(stat.rank(profile));
            class_1322 current = instance.method_6199(stat.modifierId());
            if (bonus == 0) {
                if (current != null) {
                    instance.method_6200(stat.modifierId());
                }
            } else if (current == null || current.comp_2449() != bonus) {
                instance.method_61163(new class_1322(
                        stat.modifierId(), bonus, class_1322.class_1323.field_6331));
            }
        }

        // Lowering the health bonus can leave current health above the new maximum.
        if (waifu.method_6032() > waifu.method_6063()) {
            waifu.method_6033(waifu.method_6063());
        }
    }

    public static float fixedDamage(class_1309 waifu, float base) {
        TrainingStat attack = TrainingStat.ATTACK;
        class_1324 instance = waifu.method_5996(attack.attribute());
        class_1322 modifier = instance == null ? null : instance.method_6199(attack.modifierId());
        // Example: base 8 with a 0.10 attack modifier gives 8.8.
        return modifier == null || !enabled() ? base : (float) (base * (1.0 + modifier.comp_2449()));
    }

    public static class_1282 magic(AbstractWaifuEntity waifu) {
        return new WaifuMagic(waifu);
    }

    private static final class WaifuMagic extends class_1282 {
        private final UUID owner;

        private WaifuMagic(AbstractWaifuEntity waifu) {
            super(waifu.method_48923().method_48831().method_48793());
            this.owner = waifu.method_6139();
        }
    }
}
