/*
 * Creates a RonovaEntity when the token is used on a block, unless the context's player already
 * has a live match within 128 blocks. On success it places the entity in the cell beside the
 * clicked face and applies the player through method_6170. It then adds the entity to the level,
 * plays a sound, sends two particle bursts, and calls method_7934(1) on the held stack unless
 * field_7477 is set. The tooltip lists a ROJO colour entry before two text lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RonovaEntity;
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

public class RonovaTokenItem extends class_1792 {

    public RonovaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // When field_9236 is set, nothing is searched, spawned or consumed, and the call just
        // returns field_5812.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // The search box is the player's box grown by 128.0 each way, so a match 200 blocks
            // off does not count. The filter keeps entities that pass method_5805 and whose
            // method_6139 equals the player's method_5667.
            List<RonovaEntity> existing = level.method_8390(
                    RonovaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );

            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.ronova_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        // A null from method_5883 skips to the last line, which returns field_5814 with nothing
        // spawned or used.
        RonovaEntity ronova = ModEntities.RONOVA.get().method_5883(level);

        if (ronova != null) {
            // Adding 0.5 centres the entity on the cell, so cell (4, 65, 9) gives (4.5, 65.0,
            // 9.5). Yaw follows the player, or is 0.0F when there is no player.
            ronova.method_5808(
                    pos.method_10263() + 0.5,
                    pos.method_10264(),
                    pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F,
                    0.0F
            );

            if (player != null) {
                // This runs before method_8649 adds the entity, so it enters the level with the
                // player already applied. Key .2 confirms the summon, while .1 is the refusal.
                ronova.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.ronova_token.2"), true);
            }

            level.method_8649(ronova);

            level.method_8396(
                    null,
                    pos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1.0F,
                    1.1F
            );

            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_17909,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.0,
                        pos.method_10260() + 0.5,
                        2,
                        0.2,
                        0.5,
                        0.2,
                        0.0
                );

                serverLevel.method_14199(
                        class_2398.field_11207,
                        pos.method_10263() + 0.5,
                        pos.method_10264() + 1.2,
                        pos.method_10260() + 0.5,
                        25,
                        0.5,
                        0.7,
                        0.5,
                        0.3
                );
            }

            // A null player never costs an item, and a player with field_7477 set keeps the token
            // too.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The colour entry comes first, then keys .3 and .4, and the inherited lines come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);

        tooltipComponents.add(class_2561.method_43471("item.solvolia.ronova_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ronova_token.4"));

        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
