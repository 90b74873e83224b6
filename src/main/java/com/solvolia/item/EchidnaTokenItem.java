/*
 * Handles using an Echidna token on a block. On the server it refuses while a living Echidna owned
 * by the player is inside a 128-block box around them. Otherwise it spawns a new one next to the
 * clicked face, gives it to the player, plays a sound, sends particles and uses up one token
 * outside creative mode. Any refusal returns the fail result and leaves the stack untouched. The
 * tooltip starts with a white color line, adds the WaifuSupport lines for the id "echidna", then
 * two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EchidnaEntity;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Token de invocación — Echidna.
 */
public class EchidnaTokenItem extends class_1792 {

    public EchidnaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client-side calls end here, so only the server runs the check and the spawn.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // The duplicate check needs a player, because it compares each Echidna's owner id with
        // that player's id. With no player, the summon goes ahead unchecked.
        if (player != null) {
            List<EchidnaEntity> existing = level.method_8390(
                    EchidnaEntity.class,
                    player.method_5829().method_1014(128.0D),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.echidna_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Offsetting by the clicked face picks the neighbouring cell on that side. For example,
        // clicking the north face of (0, 70, 0) yields (0, 70, -1).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        EchidnaEntity entity = ModEntities.ECHIDNA.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);
            if (player != null) {
                // The owner is set before the entity is added to the world, so it already belongs
                // to the player when it joins.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.echidna_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);
            // The cast gives access to server particle spawning. It sends 16 particles at 1.0
            // above the feet with speed 0.05, then 12 at 1.2 above with speed 0.3, both spread 0.4
            // by 0.6 by 0.4.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        // Sits after the color line and before the token lines, so the WaifuSupport output appears
        // between them.
        WaifuSupport.appendTooltip(tooltipComponents, "echidna");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.echidna_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.echidna_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
