/*
 * Lets a player summon one Changli companion of their own by using this item on a block.
 * Server-side, an existing living Changli owned by the player nearby causes a failure with an
 * action-bar message. Otherwise the entity is placed beside the clicked face, facing the player's
 * way, and made the player's before it is added to the world. A sound and two particle bursts
 * follow, and one item is taken unless the player is in creative mode. The tooltip hands the list
 * and a colour to ColorTooltip.append and adds two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ChangliEntity;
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

public class ChangliTokenItem extends class_1792 {

    public ChangliTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning on the client keeps the summon, message and item cost to a single server-side
        // pass.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limitar a un Changli por jugador
        if (player != null) {
            // A dead Changli or one owned by someone else is ignored; an owned one more than 128
            // blocks beyond the player's box is not seen, so the one-per-player limit only holds
            // nearby.
            List<ChangliEntity> existing = level.method_8390(ChangliEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.changli_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        ChangliEntity changli = ModEntities.CHANGLI.get().method_5883(level);
        if (changli != null) {
            // Yaw copies the player's facing, or 0 with no player; pitch is always 0.
            changli.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );

            if (player != null) {
                // Setting the owner here is what the ownership search above matches on later uses.
                changli.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.changli_token.2"), true);
            }

            level.method_8649(changli);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.1f);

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

        // Creation returned null: fail without spawning or consuming.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.changli_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.changli_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
