/*
 * Turns a right-click on a block into summoning a Diane entity owned by the player. The use
 * handler does its work only on the server. It first refuses if the player already owns a living
 * Diane nearby. Otherwise it creates the entity beside the clicked face, binds it to the player,
 * spawns it with a sound and two particle bursts, and uses up one token unless the player is in
 * creative mode. The tooltip handler adds a colored line and two translated lines ahead of the
 * inherited ones.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.DianeEntity;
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

public class DianeTokenItem extends class_1792 {

    public DianeTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns here without touching the world, so the ownership check, spawning and
        // stack change happen only on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's own box grown by 128 blocks on every side. A Diane
            // counts only if it is alive and its owner id equals this player's id, so one owned
            // but standing 130 blocks away along an axis is missed.
            List<DianeEntity> existing = level.method_8390(
                    DianeEntity.class,
                    player.method_5829().method_1014(128.0D),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.diane_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is the clicked block's neighbour on the clicked face. Clicking the top of
        // (10, 64, -3) gives (10, 65, -3), and the entity is placed at (10.5, 65, -2.5), centred
        // in that cell.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        DianeEntity entity = ModEntities.DIANE.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.diane_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached only when the entity type yields no entity; no token is used.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MARRON);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.diane_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.diane_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
