/*
 * Turns using the token on a block into summoning an Erza Scarlet entity bound to the player. On
 * the server it first looks for a living Erza owned by the player inside a 128-block box and
 * refuses with an overlay message if one exists. Otherwise it creates the entity, centres it in
 * the cell beside the clicked face, sets its owner, adds it to the world, and plays a sound with
 * two particle bursts. It uses up one token for non-creative players. The tooltip shows a red
 * color line, then two translated lines, then inherited lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ErzaScarletEntity;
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
 * Token de invocación — Erza Scarlet.
 */
public class ErzaScarletTokenItem extends class_1792 {

    public ErzaScarletTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns right away; only the server checks ownership and spawns.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only entities that are alive and owned by this player's id count, so summons by
            // other players nearby never block this one.
            List<ErzaScarletEntity> existing = level.method_8390(
                    ErzaScarletEntity.class,
                    player.method_5829().method_1014(128.0D),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.erza_scarlet_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        // The neighbour of the clicked block on the clicked face: clicking the bottom of (2, 80,
        // 2) gives (2, 79, 2).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        ErzaScarletEntity entity = ModEntities.ERZA_SCARLET.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);
            if (player != null) {
                // The owner is set before the entity enters the world, and only when a player
                // exists; without one the entity spawns unowned and facing yaw 0.
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.erza_scarlet_summoned"),
                        true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);
            // Particles come in two bursts: 16 at 1.0 above the feet with speed 0.05, then 12 at
            // 1.2 above with speed 0.3.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // With no player, or in creative mode, the held stack keeps its count.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached only when entity creation returns null; nothing is spawned or consumed.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.erza_scarlet_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.erza_scarlet_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
