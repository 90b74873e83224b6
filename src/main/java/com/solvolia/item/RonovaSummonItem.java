/*
 * Summons the Ronova boss when used in the air, but only on the server, in the overworld, and
 * while CrimsonMoon reports its event active. The actual creation and placement are left to
 * CrimsonMoon.spawnNear. This item only gates the call and reports why a use failed. The item is
 * consumed only when a boss is returned, and not for creative players.
 */
package com.solvolia.item;

import com.solvolia.boss.CrimsonMoon;
import com.solvolia.entity.RonovaBossEntity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * Ítem que invoca al boss Ronova. Solo funciona en la overworld durante la luna
 * carmesí; la aparición se fuerza a 9 bloques del jugador.
 */
public class RonovaSummonItem extends class_1792 {

    public RonovaSummonItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Any level that is not a server level, meaning the client copy of this call, returns the
        // stack unchanged and does nothing else.
        if (!(level instanceof class_3218 serverLevel)) {
            return class_1271.method_22427(stack);
        }
        class_3218 overworld = serverLevel.method_8503().method_30002();
        // The identity comparison with the server's overworld rejects every other dimension before
        // the moon state is even checked, and both rejections share the same not-tonight message.
        if (serverLevel != overworld || !CrimsonMoon.isActive(overworld)) {
            player.method_7353(
                    class_2561.method_43471("item.solvolia.ronova_summon.not_tonight"), true);
            return class_1271.method_22431(stack);
        }
        RonovaBossEntity boss = CrimsonMoon.spawnNear(overworld, player, 9.0);
        // A null from spawnNear reports the already message and fails, leaving the stack intact.
        if (boss == null) {
            player.method_7353(
                    class_2561.method_43471("item.solvolia.ronova_summon.already"), true);
            return class_1271.method_22431(stack);
        }
        if (!player.method_31549().field_7477) {
            // The token is removed only after a boss has been returned.
            stack.method_7934(1);
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltip, class_1836 flag) {
        // This is the only tooltip line; the base item's tooltip method is not called.
        tooltip.add(class_2561.method_43471("item.solvolia.ronova_summon.desc"));
    }
}
