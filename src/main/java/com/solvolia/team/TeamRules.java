package com.solvolia.team;

import com.solvolia.config.FabricCommonConfig;
import com.solvolia.entity.WaifuIndex;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Quién puede dañar a quién, y cuántas waifus caben en un equipo. Una waifu nunca daña a sí
 * misma, a su dueña, ni a las waifus y mascotas de su dueña; a otros jugadores y a lo suyo, solo
 * con fuego amigo.
 */
public final class TeamRules {
    private TeamRules() {
    }

    public static boolean canHarm(class_1309 attacker, @Nullable class_1309 target) {
        return canHarm(attacker, attacker instanceof class_1321 tame ? tame.method_6139() : null, target);
    }

    /** Para lanzadores que no son waifus: la dueña llega por su UUID. */
    public static boolean canHarm(class_1297 caster, @Nullable UUID ownerId, @Nullable class_1309 victim) {
        if (victim == null || victim == caster || !victim.method_5805()) return false;
        UUID victimOwner = victim instanceof class_1321 tame ? tame.method_6139() : null;
        if (ownerId != null && (ownerId.equals(victim.method_5667()) || ownerId.equals(victimOwner))) return false;
        return friendlyFire() || (!(victim instanceof class_1657) && victimOwner == null);
    }

    /** ¿Cabe otra waifu invocada? team.limit: 0 = sin límite. */
    public static boolean canSummon(class_1657 player) {
        int limit = limit();
        return limit == 0 || player.method_5682() == null
                || WaifuIndex.ownedBy(player.method_5682(), player.method_5667()).size() < limit;
    }

    public static void messageFull(class_1657 player) {
        player.method_7353(class_2561.method_43469("solvolia.team.full", limit()), true);
    }

    public static boolean friendlyFire() {
        return FabricCommonConfig.bool("team.friendly_fire");
    }

    /** Domesticada por alguien: lobos, gatos... */
    public static boolean isTamedPet(class_1309 entity) {
        return entity instanceof class_1321 tame && tame.method_6181();
    }

    private static int limit() {
        return FabricCommonConfig.integer("team.limit", 0, 64);
    }
}
