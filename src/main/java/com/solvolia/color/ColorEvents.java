package com.solvolia.color;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.support.GemUtility;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;

import org.jetbrains.annotations.Nullable;

/**
 * Multiplicadores de daño por gema: un golpe contra una gema que la del atacante vence pega más,
 * contra una que la vence pega menos. Los mobs hostiles llevan una gema fija, sacada de su UUID.
 */
public final class ColorEvents {
    public static final float STRONG = 1.25f;
    public static final float WEAK = 0.8f;

    private ColorEvents() {
    }

    public static float onIncomingDamage(class_1309 victim, @Nullable class_1297 attacker, float amount) {
        if (!ColorSettings.ENABLED || attacker == null || amount <= 0f) return amount;
        WaifuColor own = gemOf(attacker);
        WaifuColor target = gemOf(victim);
        float scaled = amount * GemUtility.teamBonus(attacker, victim);
        if (own == null || target == null) return scaled;
        if (own.isStrongAgainst(target)) return scaled * STRONG;
        if (target.isStrongAgainst(own)) return scaled * WEAK;
        return scaled;
    }

    /** La gema con la que pega o recibe: la de la waifu, la fija de un mob hostil; los jugadores no llevan. */
    @Nullable
    private static WaifuColor gemOf(class_1297 entity) {
        if (entity instanceof AbstractWaifuEntity waifu) return waifu.waifuColor();
        if (entity instanceof class_1657) return null;
        if (ColorSettings.ENEMY_COLORS && entity instanceof class_1569) {
            return WaifuColor.byIndex(entity.method_5667().hashCode());
        }
        return null;
    }
}
