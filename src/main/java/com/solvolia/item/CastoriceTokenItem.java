/*
 * Summons a single player-owned Castorice when this item is used on a block. The server checks for
 * a living Castorice the player already owns close by and cancels with an action-bar message if
 * one exists. Otherwise it places the new entity on the block beside the clicked face with the
 * player's yaw and ownership. It then adds the entity to the world and plays a sound and two
 * particle bursts there. The stack shrinks by one for non-creative players, and the tooltip adds a
 * colour via ColorTooltip.append plus two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.CastoriceEntity;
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

public class CastoriceTokenItem extends class_1792 {

    public CastoriceTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing happens on the client beyond reporting success; the server repeats the call and
        // does the real work.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limitar a un Castorice por jugador
        if (player != null) {
            // Only a living Castorice owned by this player and inside the player's box grown by
            // 128 blocks stops the summon; the true flag sends the message to the action bar.
            List<CastoriceEntity> existing = level.method_8390(CastoriceEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.castorice_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Example: using the bottom face of (5, 80, 5) yields (5, 79, 5), so the entity stands at
        // y 79, centred at x 5.5, z 5.5.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        CastoriceEntity castorice = ModEntities.CASTORICE.get().method_5883(level);
        if (castorice != null) {
            castorice.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );

            if (player != null) {
                castorice.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.castorice_token.2"), true);
            }

            level.method_8649(castorice);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.1f);

            // Particles go out through the server world; the first burst has 2 particles with zero
            // speed, the second 25, spread wider and 0.2 higher.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.castorice_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.castorice_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
